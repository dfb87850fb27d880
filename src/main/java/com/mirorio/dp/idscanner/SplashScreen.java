/*
 * Mirrors the event list under the Firebase "dummyevent" node into the local database and the
 * stored base URL. It then asks the server which login method to use, and after a delay opens the
 * event list, the login screen or an Account Kit phone verification. Control runs from
 * onDataChange to getEvent, whose response posts the routing on handler; the phone path runs
 * initAccountKitSmsFlow, onActivityResult, getCurrentAccount, then initiateLogin. methodName is
 * written by the response and read by the delayed runnable. onDestroy removes the listener and any
 * pending routing so neither runs after the screen is gone.
 */
package com.mirorio.dp.idscanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mirorio.dp.idscanner.model.EventResponse;
import com.mirorio.dp.idscanner.model.EventTypeMethod;
import com.mirorio.dp.idscanner.model.LoginResponse;
import com.mirorio.dp.idscanner.store.Preferences;

import retrofit2.Call;
import retrofit2.Callback;

public class SplashScreen extends BaseActivity {
    /**
     * Delay in milliseconds, passed to postDelayed, between a successful method lookup and
     * routing.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Request code for the Account Kit activity; onActivityResult acts only on results carrying
     * it.
     */
    private static int APP_REQUEST_CODE = 99;
    /**
     * Null until getEvent's response sets it, which happens before the routing runnable that reads
     * it is posted.
     */
    String methodName;
    TextView versionName ;
    /** The "dummyevent" listener, removed in onDestroy. */
    ValueEventListener eventsListener;
    /** Posts the delayed routing; its pending routing is dropped in onDestroy. */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Account Kit is initialized here, before any verification flow can start from this
        // screen.
        AccountKit.initialize(getApplicationContext());
        versionName = findViewById(R.id.versionName);
        versionName.setText("App Version : 1.1.3");

        FirebaseDatabase firebaseDatabase =  FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference();


        // addValueEventListener fires once with the current data and again on every later change
        // under "dummyevent", so the rebuild and getEvent run each time, until onDestroy removes
        // the listener.
        eventsListener = databaseReference.child("dummyevent").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                // Stored events are cleared first so the local table matches the snapshot. Each
                // change rebuilds it whole rather than merging.
                IDApplication.getInstance().getDb().deleteEvents();

                for (DataSnapshot eventSnapshot: dataSnapshot.getChildren()) {
                    EventResponse snapshotEvent = eventSnapshot.getValue(EventResponse.class);

                    // Only id, name, base URL and banner carry over into the stored copy.
                    EventResponse event = new EventResponse(snapshotEvent.getId(),snapshotEvent.getEvent_name(),snapshotEvent.getEvent_base_url(),snapshotEvent.getEvent_banner());
                    IDApplication.getInstance().getDb().addEvents(event);
                    // Each child overwrites the stored base URL, so after the loop it holds the
                    // last child's. For example, with children A then B, B's URL is kept.
                    Preferences.getInstance(getApplicationContext()).setBase_url(event.getEvent_base_url());
                    Log.d("FireBaseDb", "User name: " + event);
                }

                // Asked once, after all children are stored, so only one routing is posted. With
                // no event and no stored base URL there is no server to ask.
                if (Preferences.getInstance(getApplicationContext()).getBase_url() != null) {
                    getEvent();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("FirebaseDbFailed", "Failed to read value.", databaseError.toException());
            }
        });

    }

    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().child("dummyevent").removeEventListener(eventsListener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getEvent() {
        // getEvent runs initRetrofit before getEndPoints on every lookup. initiateLogin runs
        // initRetrofit2 instead.
        IDApplication.getInstance().initRetrofit();
        IDApplication.getInstance().getEndPoints().eventMethodtype().enqueue(new Callback<EventTypeMethod>() {
            @Override
            public void onResponse(Call<EventTypeMethod> call, retrofit2.Response<EventTypeMethod> response) {
                // An HTTP failure shows a short toast, a false status goes to handleError, and a
                // true status without data shows a long toast. Only a true status with data posts
                // the routing.
                if (response.isSuccessful()) {
                    EventTypeMethod resultModel = response.body();
                    if (resultModel.getStatus()) {
                        if (resultModel.getData() != null) {

                                methodName=resultModel.getData().getMethod();
                            // Posting on handler, rather than running at once, lets onDestroy
                            // cancel the routing.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Offline, the server's method is ignored and the saved login
                                    // alone picks the screen.
                                    if(IDApplication.getInstance().isOffline)
                                    {
                                        if (Preferences.getInstance(getApplicationContext()).getLogin() != null) {
                                            Intent intent = new Intent(SplashScreen.this, EventListActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                    else {
                                        // The match ignores case. Any other method means phone
                                        // verification, which checks the saved login_id instead of
                                        // the saved login.
                                        if(methodName.equalsIgnoreCase("PHONE_AND_PASSWORD"))
                                        {
                                            if (Preferences.getInstance(getApplicationContext()).getLogin() != null) {
                                                Intent intent = new Intent(SplashScreen.this, EventListActivity.class);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                        else {
                                            if (Preferences.getInstance(getApplicationContext()).getLogin_id() != null) {
                                                Intent intent = new Intent(SplashScreen.this, EventListActivity.class);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                // With no saved login_id, verification starts and
                                                // this screen stays open until its result.
                                                initAccountKitSmsFlow();
                                            }
                                        }

                                    }
                                }
                            }, SPLASH_TIME_OUT);
                        } else {

                            showToastLong("Server Error");
                        }

                    } else {
                        handleError(response);
                    }
                } else {
                    showToastShort("Server Error");
                }
            }

            // On network failure the method is unknown, so, as offline, the saved login alone
            // decides the screen.
            @Override
            public void onFailure(Call<EventTypeMethod> call, Throwable t) {
                showToastShort("Server Error");
                Intent intent = new Intent(SplashScreen.this, Preferences.getInstance(getApplicationContext()).getLogin() != null ? EventListActivity.class : LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Builds an Account Kit phone login that returns a token, with a prefilled initial number and
     * SMS receiving on, and starts it under APP_REQUEST_CODE. Each failure path below calls this
     * again, so verification repeats until it succeeds or is cancelled.
     */
    private void initAccountKitSmsFlow() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setInitialPhoneNumber(new PhoneNumber("91", "", "IN"));
        configurationBuilder.setReceiveSMS(true);
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configuration);
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == APP_REQUEST_CODE && data != null) { // confirm that this response matches your request
            // Results with other request codes or with no data intent are ignored by the check
            // above.
            AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
            // An error restarts verification and a cancellation closes this screen. Success with a
            // token fetches the account. A result with no error, no cancellation and no token does
            // nothing.
            if (loginResult.getError() == null) {
                if (loginResult.wasCancelled()) {
                    finish();
                } else if (loginResult.getAccessToken() != null) {
                    Log.d("Success","Fb Success");
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(Account account) {
                            String phoneNumberString = account.getPhoneNumber().toString();
                            // The first three characters of the number's text are dropped. The
                            // shortened string is sent to VerifyLogin and later saved as login_id.
                            phoneNumberString = phoneNumberString.substring(3);
                            initiateLogin(phoneNumberString);

                        }

                        @Override
                        public void onError(AccountKitError accountKitError) {

                            Log.d("FB Error", accountKitError.toString());
                            showToastShort("Phone Verification Failed");
                            // A failed account lookup restarts verification.
                            initAccountKitSmsFlow();
                        }
                    });


                }
            } else {
                showToastShort("Phone Verification Failed");
                initAccountKitSmsFlow();
            }
        }
    }

    private void initiateLogin(final String phoneNumberString) {
        // Uses initRetrofit2, not the initRetrofit that getEvent uses, before calling VerifyLogin.
        IDApplication.getInstance().initRetrofit2();
        IDApplication.getInstance().getEndPoints().VerifyLogin(phoneNumberString).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {
                LoginResponse loginResponse=response.body();
                if(response.isSuccessful() && loginResponse.getStatus())
                {
                    Intent nextActivity = new Intent(SplashScreen.this, EventListActivity.class);
                    startActivity(nextActivity);
                    // Saving login_id lets getEvent's routing skip verification on later launches.
                    Preferences.getInstance(getApplicationContext()).setLogin_id(phoneNumberString);
                    finish();
                } else {
                    // An unsuccessful HTTP response or a false status restarts verification.
                    Toast.makeText(getApplicationContext(),"Phone Number Not Found",Toast.LENGTH_SHORT).show();
                    initAccountKitSmsFlow();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                showToastShort("Server Error");
                // A network failure also restarts verification.
                initAccountKitSmsFlow();
            }
        });


    }
}
