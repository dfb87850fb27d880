/*
 * Shows the profile saved in Preferences: name, level with designation, state, and a photo that
 * Picasso loads from the base URL. It reads the GPS position once at creation and, on "mark
 * verify", either sends the scanned code and that position through Retrofit or, when the
 * application's offline flag is set, stores a timestamped MarkVerified row in the local database.
 * Both verify paths end by returning to MainActivity. Two AsyncTasks POST a JSON body to the bulk
 * scan endpoint, and only SendDeviceDetails clears the stored verifications afterwards. The code
 * shares state through IDApplication's qrCode and the latitude and longitude fields that
 * getLatLang fills.
 */
package com.mirorio.dp.idscanner;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirorio.dp.idscanner.model.Location;
import com.mirorio.dp.idscanner.model.MarkVerified;
import com.mirorio.dp.idscanner.model.VerifyModelResult;
import com.mirorio.dp.idscanner.store.Preferences;
import com.squareup.picasso.Picasso;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileDetails extends BaseActivity implements View.OnClickListener {


    TextView name,designation,state;
    ImageView imageView;
    String base_url;

    Button btn_mark_verified;
    Button btn_scan_again;
    String bName;
    String bPhoto_Url;
    String bDesignation,bLevel,bState;
    /**
     * These stay 0 when GPS cannot give a location, so a verification then carries 0.0, 0.0.
     */
    double latitude=0,longitude=0;
        TextView titleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);

        name=findViewById(R.id.name);
        designation=findViewById(R.id.designation);

        imageView=findViewById(R.id.imageView);

        btn_mark_verified=findViewById(R.id.mark_verify);

        btn_scan_again=findViewById(R.id.scan_again);
        btn_scan_again.setOnClickListener( this);
        btn_mark_verified.setOnClickListener( this);
        state=findViewById(R.id.state);
        // Any of these Preferences values may be null, and the branches below handle a null level
        // and a null state.
        bState=Preferences.getInstance(getApplicationContext()).getState_name();
        bName = Preferences.getInstance(getApplicationContext()).getName();
        bPhoto_Url = Preferences.getInstance(getApplicationContext()).getPic_url();
        bDesignation = Preferences.getInstance(getApplicationContext()).getDesignation();
        bLevel=Preferences.getInstance(getApplicationContext()).getLevel();

        name.setText(bName);

        // Coordinates are read once here, so both verify paths use the position at screen
        // creation, not at click time.
        getLatLang();
        // Level "Senior" and designation "Officer" display as "Senior Officer". Without a level,
        // only the designation is shown.
        if(bLevel!=null){
            designation.setText(bLevel);
            designation.append(" "+bDesignation);}
        else
            designation.setText(bDesignation);

        if(bState!=null){
            state.setText(bState);
        }
        else
            state.setVisibility(View.GONE);
            // The URL is plain concatenation with no separator added, so the base URL must end
            // where the photo path begins.
            base_url = Preferences.getInstance(this).getBase_url();
            Picasso.with(this).load(base_url + bPhoto_Url).fit().into(imageView);
        Toolbar toolbar = findViewById(R.id.toolbar);

        ImageView back_btn = toolbar.findViewById(R.id.back_btn);

            titleText = toolbar.findViewById(R.id.toolbarTitle);
            back_btn.setVisibility(View.VISIBLE);



        // The toolbar arrow only finishes this screen, unlike onBackPressed, which also starts
        // MainActivity.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

            // This must run after titleText is assigned above, since setTitle dereferences it.
            setTitle();

    }
    public void setTitle(){
        titleText.setText(Preferences.getInstance(this).getEvent_name());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mark_verify:
                // The application-wide offline flag picks between the server call and the local
                // store.
                if (!IDApplication.getInstance().isOffline) {
                    markVerify(view);
                } else markVerifyOffline(view);

                break;
            case R.id.scan_again:
                // Finishing after the start keeps this profile screen off the back stack.
                Intent intent = new Intent(ProfileDetails.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;

        }
    }

    private void markVerifyOffline(View view) {
        // The timestamp is the date, a comma, then 24-hour time with no space.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
        String date = sd.format(Calendar.getInstance().getTime());
        // Keep only the last word of the scanned code
        String qr_code = IDApplication.getInstance().qrCode.replaceAll("^.*?(\\w+)\\W*$", "$1");
        // Coordinates are stored as strings from String.valueOf, e.g. "0.0" when no fix was
        // obtained.
        MarkVerified markVerified = new MarkVerified(qr_code, date, String.valueOf(latitude), String.valueOf(longitude));
        IDApplication.getInstance().getDb().addMarkverified(markVerified);
        Snackbar.make(view, "Verified", Snackbar.LENGTH_LONG).show();
        Intent intent = new Intent(ProfileDetails.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Nothing is sent when no base URL is saved. After an upload, SendDeviceDetails may delete the
     * locally stored rows.
     */
    public void syncSQLiteMySQLDB(String datastr){
        base_url = Preferences.getInstance(this).getBase_url();
        if(base_url!=null){
            new SendDeviceDetails().execute(base_url+"api/event/scan/entry/bulk",datastr);

        }

    }

    public  void getLatLang() {
        // If location is unavailable, the user gets a settings prompt and latitude and longitude
        // keep their current values.
        GPSTracker gps = new GPSTracker(ProfileDetails.this);

        // Check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            // Can't get location.
            // GPS or network is not enabled.
            // Ask user to enable GPS/network in settings.
            gps.showSettingsAlert();
        }
    }



    public void markVerify(final View view) {
        IDApplication.getInstance().initRetrofit();
        Location vericationLoc = new Location(latitude,longitude);
        IDApplication.getInstance().initRetrofit();
        // The online path sends the full qrCode, while the offline path stores only its trimmed
        // last word.
        Call<VerifyModelResult> verifyModelResultCall = IDApplication.getInstance().getEndPoints().ncmVerifyScan(IDApplication.getInstance().qrCode, vericationLoc);
        verifyModelResultCall.enqueue(new Callback<VerifyModelResult>() {
            @Override
            public void onResponse(Call<VerifyModelResult> call, Response<VerifyModelResult> response) {


                if (response.isSuccessful()) {
                    // A 2xx reply with no body or a false status goes to handleError, not to the
                    // success path.
                    if (response.body() == null || !response.body().isStatus()) {
                        handleError(response);
                    } else {
                        Snackbar.make(view, "Verified", Snackbar.LENGTH_LONG).show();
                        // After 200 ms, the app returns to MainActivity, so the finish happens
                        // after the Snackbar is first shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(ProfileDetails.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 200);
                    }
                } else {

                    // Non-2xx HTTP replies end here, with no call to handleError.
                    showToastShort("Server Error");
                }

            }

            @Override
            public void onFailure(Call<VerifyModelResult> call, Throwable t) {
                t.printStackTrace();
                showToastShort("Server Error");
            }
        });

    }



    @Override
    public void onBackPressed() {

        // Back always opens MainActivity rather than whatever lies below in the stack.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
    }

    /**
     * This posts to the same bulk endpoint as syncSQLiteMySQLDB, but its task only parses and logs
     * the reply, so no local rows are deleted.
     */
    public void syncSQLiteMySQLDB1(String datastr){
        base_url = Preferences.getInstance(this).getBase_url();
        if(base_url!=null){

            new SendDeviceDetails1().execute(base_url+"api/event/scan/entry/bulk",datastr);

        }


    }

    /**
     * Params are {url, json body}. On a JSON response with a true status, this task clears the
     * locally stored verifications after the upload.
     */
    private class SendDeviceDetails extends AsyncTask<String,Void,String> {
        @Override
        protected String doInBackground(String... strings) {
            // Index 0 is the URL and index 1 is the JSON body. Fewer than two params throws before
            // the try block.
            String urlStr = strings[0];
            Log.e("TAG",strings[0]);

            Log.e("TAG",strings[1]);

            // data stays empty if any step below throws, and onPostExecute receives that empty
            // string.
            String data ="";
            HttpURLConnection httpc = null;

            try {
                URL url = new URL(urlStr);
                httpc = (HttpURLConnection) url.openConnection();
                httpc.setRequestMethod("POST");
                httpc.setRequestProperty("Content-Type", "application/json");
                httpc.setRequestProperty("Accept", "application/json");
                httpc.setDoOutput(true);
                httpc.setDoInput(true);


                httpc.connect();
                DataOutputStream os = new DataOutputStream(httpc.getOutputStream());
                // writeBytes writes only the low byte of each char, so the body goes out as one
                // byte per character.
                os.writeBytes(strings[1]);

                os.flush();
                os.close();
                // HttpURLConnection throws here for error statuses such as 4xx and 5xx, so the
                // catch leaves data empty.
                InputStream is=httpc.getInputStream();
                InputStreamReader isr=new InputStreamReader(is);
                // This is a one-character lookahead loop: each char read is appended before moving
                // on, until read returns -1. The reader uses the platform default charset.
                int current=isr.read();
                while(current!=-1){
                    int next=isr.read();
                    data+=(char)current;
                    current=next;

                }
            }catch(Exception e){
                e.printStackTrace();
            }finally {

                // The connection is released whether the request succeeded or threw.
                if(httpc!=null)
                    httpc.disconnect();
            }

            Log.e("TAG", data );
            return data;
        }
        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                // Stored verifications are deleted only when the response is a JSON object whose
                // status is true. An empty body from a failed request throws here, and a false
                // status skips the delete, so the rows stay in the database for a later sync.
                JSONObject jsonObject = new JSONObject(result);
                // optBoolean gives false when "status" is missing or not a boolean, so those
                // replies also keep the rows.
                if (jsonObject.optBoolean("status")) {
                    IDApplication.getInstance().getDb().deleteMarkVerified();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // result is never null because doInBackground starts from an empty string.
            Log.e("TAG",result);

        }
    }
    /**
     * The request and response handling are the same as in SendDeviceDetails, and only the
     * post-execute step differs.
     */
    private class SendDeviceDetails1 extends AsyncTask<String,Void,String> {
        @Override
        protected String doInBackground(String... strings) {
            String urlStr = strings[0];
            Log.e("TAG",strings[0]);

            Log.e("TAG",strings[1]);

            String data ="";
            HttpURLConnection httpc = null;

            try {
                URL url = new URL(urlStr);
                httpc = (HttpURLConnection) url.openConnection();
                httpc.setRequestMethod("POST");
                httpc.setRequestProperty("Content-Type", "application/json");
                httpc.setRequestProperty("Accept", "application/json");
                httpc.setDoOutput(true);
                httpc.setDoInput(true);


                httpc.connect();
                DataOutputStream os = new DataOutputStream(httpc.getOutputStream());
                os.writeBytes(strings[1]);

                os.flush();
                os.close();
                InputStream is=httpc.getInputStream();
                InputStreamReader isr=new InputStreamReader(is);
                int current=isr.read();
                while(current!=-1){
                    int next=isr.read();
                    data+=(char)current;
                    current=next;

                }
            }catch(Exception e){
                e.printStackTrace();
            }finally {

                if(httpc!=null)
                    httpc.disconnect();
            }

            Log.e("TAG", data );
            return data;
        }
        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                // The parsed object is not used, so this only logs a JSONException for a non-JSON
                // reply.
                JSONObject jsonObject = new JSONObject(result);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The raw reply is logged whether parsing succeeded or failed.
            Log.e("TAG",result);

        }
    }
}
