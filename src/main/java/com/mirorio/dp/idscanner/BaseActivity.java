/*
 * Base screen that watches internet connectivity and, on each reported connection, uploads locally
 * stored verification and migration records as JSON; it also gives subclasses toast,
 * progress-dialog and server-error helpers. onCreate starts the connectivity subscription and
 * onDestroy disposes it, so the two must stay paired. The subscription callback runs on the main
 * thread and writes the shared offline flag on IDApplication. Subclasses must call init before
 * using endPoints, which stays null until then.
 */
package com.mirorio.dp.idscanner;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.gson.Gson;
import com.mirorio.dp.idscanner.model.ErrorHandlingUtility;
import com.mirorio.dp.idscanner.model.ErrorModel;
import com.mirorio.dp.idscanner.model.MarkVerified;
import com.mirorio.dp.idscanner.model.MigrationModel;
import com.mirorio.dp.idscanner.store.Preferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class BaseActivity extends AppCompatActivity{

    public ProgressDialog progressDialog;
    public AlertDialog.Builder alertDialog;
    public EndPointInterface endPoints;
    View view;


    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Set false by each connectivity result, which can only arrive after onCreate has already read
     * it.
     */
    boolean isFIrstTime = true;
    Disposable connectivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFIrstTime) {
            Preferences.getInstance(this).setIsFirst_time("true");
        }

        // Connectivity is checked on the io scheduler and results are delivered on the main
        // thread, so the toast, the dialog and the shared flag are only touched there. The
        // Disposable is kept so onDestroy can stop callbacks into a destroyed activity.
        connectivity = ReactiveNetwork.observeInternetConnectivity().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (isConnectedToInternet -> {
                    // Offline: set the shared flag, warn the user and close any progress dialog
                    // that is still showing.
                    if (!isConnectedToInternet) {
                        isFIrstTime = false;
                        IDApplication.getInstance().isOffline = true;
                        Toast.makeText(getApplicationContext(), "Device is not connected to internet, Please check your interent connection.", Toast.LENGTH_SHORT).show();
                        dismissProgress();

                    } else {
                        isFIrstTime = false;
                        IDApplication.getInstance().isOffline = false;

                        // Every reconnect re-reads the pending verified records from the local
                        // database; null or an empty list skips the upload. The list is serialized
                        // with Gson to one JSON array string and handed to syncSQLiteMySQLDB.
                        List<MarkVerified> item = IDApplication.getInstance().getDb().getAllMArkVerified();

                        if (item != null && item.size() > 0) {
                            Gson gson = new Gson();
                            String data = gson.toJson(item);
                            Log.i("data", data);

                            ProfileDetails profileDetails = new ProfileDetails();
                            profileDetails.syncSQLiteMySQLDB(data);
                        }
                        // Same pattern for pending ID migrations, run independently of the
                        // verified-record upload above.
                        List<MigrationModel> item2 = IDApplication.getInstance().getDb().getAllUpdateId();
                        if (item2 != null && item2.size() > 0) {
                            Gson gson = new Gson();
                            String data = gson.toJson(item2);
                            Log.i("data", data);
                            ScanMigrationActivity migrationActivity = new ScanMigrationActivity();
                            migrationActivity.syncSQLiteMySQLDB(data);
                        }

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Dispose before super.onDestroy so no connectivity result reaches this activity after
        // teardown; the field is always set in onCreate, so it is non-null here.
        connectivity.dispose();
        super.onDestroy();
    }

    public void init() {
        endPoints = IDApplication.getInstance().createEndPoints(Constant.BASE_URL);
    }

    /**
     * Shows the server's message from the parsed error body as a short toast; when parsing yields
     * null or no message, a generic long toast is shown instead.
     */
    void handleError(Response<?> response) {
        ErrorModel error = ErrorHandlingUtility.parseError(response);
        if (error != null && error.getMessage() != null) {
            showToastShort(error.getMessage());
        } else {
            showToastLong("Something went wrong");
        }
    }

    public void showToastShort(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces any earlier dialog reference without dismissing it, and the dialog cannot be
     * cancelled by the user, so callers must call dismissProgress. Showing is skipped while the
     * activity is finishing, so no window is attached to an activity that is going away.
     */
    public void showProgressDialog(String title, String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!isFinishing())
            progressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so it can be called from
     * any completion path, including the offline callback.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
