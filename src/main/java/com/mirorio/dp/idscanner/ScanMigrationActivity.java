/*
 * Turns each QR scan into a state change of one ID card, between the two state IDs handed over in
 * the intent. handleResult normalises the code and stops the camera. Offline, the change goes to
 * the local database and scanning resumes at once. Online, migrate sends it and the camera
 * restarts only once the server has answered, so one card is in flight at a time.
 * syncSQLiteMySQLDB posts a batch of stored changes as JSON through its own OkHttp client and
 * deletes them from the database only on a true status.
 */
package com.mirorio.dp.idscanner;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.mirorio.dp.idscanner.model.MigrateBody;
import com.mirorio.dp.idscanner.model.MigrateICardResult;
import com.mirorio.dp.idscanner.model.MigrationModel;
import com.mirorio.dp.idscanner.store.Preferences;

import java.io.IOException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Scanner that moves each scanned ID card from the state picked in MigrationWizardActivity to the
 * target state: on the server when online, else stored for the sync that BaseActivity runs when
 * the network returns.
 */
public class ScanMigrationActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    TextView titleText, selectedStateTV, migratedStateTV;
    int icardStateID, migrateStateID;
    String migratedStateName;
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_migration);

        // A missing ID extra becomes 0 and is then sent unchanged in every request.
        icardStateID = getIntent().getIntExtra("icardStateID", 0);
        migrateStateID = getIntent().getIntExtra("migrateStateID", 0);
        migratedStateName = getIntent().getStringExtra("migratedStateName");

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView backBtn = toolbar.findViewById(R.id.back_btn);
        titleText = toolbar.findViewById(R.id.toolbarTitle);
        titleText.setText("State Change");
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectedStateTV = findViewById(R.id.selectedStateTV);
        migratedStateTV = findViewById(R.id.migratedStateTV);
        selectedStateTV.setText("From: " + getIntent().getStringExtra("selectedStateName"));
        migratedStateTV.setText("To: " + migratedStateName);

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        // The scanner view is built in code and put into the layout's frame; the camera starts in
        // onResume, not here.
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, because onPause stopped the camera.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here releases the camera while another screen is on top.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // Normalised as MainActivity does it: the last run of word characters.
        String code = rawResult.getText().replaceAll("^.*?(\\w+)\\W*$", "$1");
        // For example, "ID: NCM1003." becomes "NCM1003", while text with no word character does
        // not match and stays as it is. Stopping the camera keeps a second result from arriving
        // while this one is stored or sent.
        mScannerView.stopCamera();
        if (IDApplication.getInstance().isOffline) {
            // Stored in the same argument order as the online MigrateBody: target state, then
            // current state, then code.
            IDApplication.getInstance().getDb().addUpdateState(new MigrationModel(migrateStateID, icardStateID, code));
            showToastShort("Saved, it will be synced when online");
            // Offline the camera restarts at once, because nothing waits on the network.
            mScannerView.startCamera();
        } else {
            migrate(code);
        }
    }

    private void migrate(String code) {
        showProgressDialog("Please wait", "while the ID card is moved");
        // Endpoints are rebuilt on the stored event base URL before each migration.
        IDApplication.getInstance().initRetrofit();
        IDApplication.getInstance().getEndPoints().ncmmigrateIDCard(new MigrateBody(migrateStateID, icardStateID, code)).enqueue(new Callback<MigrateICardResult>() {
            @Override
            public void onResponse(Call<MigrateICardResult> call, Response<MigrateICardResult> response) {
                dismissProgress();
                // An empty body or a false status counts as a refusal, the same as an HTTP error.
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    showToastShort("ID card moved to " + migratedStateName);
                } else {
                    handleError(response);
                }
                // The camera restarts after success and after a refusal alike, and onFailure does
                // the same, so scanning always continues.
                mScannerView.startCamera();
            }

            @Override
            public void onFailure(Call<MigrateICardResult> call, Throwable t) {
                t.printStackTrace();
                dismissProgress();
                showToastShort("Server Error");
                mScannerView.startCamera();
            }
        });
    }

    /**
     * Posts the stored migrations to the bulk endpoint and clears them when the answer is a JSON
     * object with a true status; otherwise they stay for the next sync. Nothing is sent when no
     * base URL is stored.
     */
    public void syncSQLiteMySQLDB(String datastr) {
        // The path is appended as it is, so a stored base URL ending in a slash gives
        // ".../api/event/migrate/bulk".
        String base_url = Preferences.getInstance(this).getBase_url();
        if (base_url != null) {
            Request request = new Request.Builder().url(base_url + "api/event/migrate/bulk")
                    .post(RequestBody.create(MediaType.parse("application/json"), datastr)).build();
            // A new OkHttpClient is used instead of the Retrofit endpoints, so this request has no
            // logging interceptor and OkHttp's default timeouts.
            new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    try {
                        // optBoolean gives false when status is missing, so such a reply keeps the
                        // stored rows. A body that is not a JSON object throws JSONException and
                        // keeps them too.
                        if (new JSONObject(response.body().string()).optBoolean("status")) {
                            IDApplication.getInstance().getDb().deleteMigrate();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // A network failure deletes nothing, so the rows wait for the next sync.
                    e.printStackTrace();
                }
            });
        }
    }
}
