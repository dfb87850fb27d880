/*
 * Sends the typed phone and password to the login endpoint of the server whose base URL is stored.
 * On a true status it stores the phone and replaces itself with the event list. Any other reply
 * goes to handleError, and a network failure shows a toast; in both cases the screen stays for
 * another try.
 */
package com.mirorio.dp.idscanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirorio.dp.idscanner.model.LoginAuthentication;
import com.mirorio.dp.idscanner.store.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Phone-and-password login against the event's server. A successful login is saved, so the
 * splash screen skips this screen on later starts.
 */
public class LoginActivity extends BaseActivity {
    EditText phoneET, passwordET;
    Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneET = findViewById(R.id.phoneET);
        passwordET = findViewById(R.id.passwordET);
        loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone is trimmed; the password is sent exactly as typed, spaces
                // included.
                login(phoneET.getText().toString().trim(), passwordET.getText().toString());
            }
        });
    }

    private void login(final String phone, String password) {
        showProgressDialog("Please wait", "while we are logging you in");
        // Endpoints are rebuilt before each attempt, so the request goes to whatever base URL
        // Preferences holds at that moment.
        IDApplication.getInstance().initRetrofit();
        IDApplication.getInstance().getEndPoints().VerifyLoginAuthentication(phone, password).enqueue(new Callback<LoginAuthentication>() {
            @Override
            public void onResponse(Call<LoginAuthentication> call, Response<LoginAuthentication> response) {
                dismissProgress();
                // All three checks are needed: an HTTP success may come without a body, and a body
                // with a false status is a refused login.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                    Preferences.getInstance(getApplicationContext()).setLogin(phone);
                    startActivity(new Intent(LoginActivity.this, EventListActivity.class));
                    // Finishing removes this screen from the back stack, so Back on the event list
                    // does not return here.
                    finish();
                } else {
                    handleError(response);
                }
            }

            @Override
            public void onFailure(Call<LoginAuthentication> call, Throwable t) {
                t.printStackTrace();
                dismissProgress();
                showToastShort("Server Error");
            }
        });
    }
}
