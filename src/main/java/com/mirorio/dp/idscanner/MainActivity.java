/*
 * Scans ID-card QR codes with the camera and looks up each code, on the server or, when the app is
 * offline, in the local database. handleResult trims the decoded text to its last word, then after
 * a short delay passes it to sendResults or saveOfflineData. The isScanned flag is set during an
 * online lookup and reset in onResume and after each outcome, so one code is not processed twice.
 * Both paths clear and refill the profile fields in Preferences, then open ProfileDetails. The
 * entry or exit scan mode kept on IDApplication picks the server endpoint, is stored with offline
 * records and is flipped by the switch button.
 */
package com.mirorio.dp.idscanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.mirorio.dp.idscanner.model.CodeModel;
import com.mirorio.dp.idscanner.model.EntryModel;
import com.mirorio.dp.idscanner.model.EventModel;
import com.mirorio.dp.idscanner.model.EventModelResult;
import com.mirorio.dp.idscanner.model.SyncModel;
import com.mirorio.dp.idscanner.store.Preferences;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements
        ZXingScannerView.ResultHandler {
    TextView visitorName,eventTitle,titleText;
    Button changeType;
    /**
     * Set while a server lookup is in flight, so further decoded codes are ignored; every outcome
     * of sendResults and each onResume set it back to false.
     */
    boolean isScanned = false;
    String code;
    /**
     * Zero means no fix yet: sendResults asks GPSTracker again when either coordinate is still 0
     * before sending.
     */
    double latitude = 0, longitude = 0;
    long id = 0;
    LinearLayout confirmLL;

    private ZXingScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_main);

// Logs the Base64 SHA digest of each signing certificate of the named package; a missing package
// or digest algorithm only prints a stack trace, so startup continues.
try {
    PackageInfo info = getPackageManager().getPackageInfo(
            "com.example.dp.idscanner",
            PackageManager.GET_SIGNATURES);
    for (Signature signature : info.signatures) {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        Log.e("MY KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
    }
} catch (PackageManager.NameNotFoundException e) {
    e.printStackTrace();
}
catch (NoSuchAlgorithmException e) {
    e.printStackTrace();
}

// Manifest here resolves to android.Manifest, because the single-type import shadows the
// same-package Manifest class. The listener takes no action on grant or denial, and the camera is
// started in onResume either way.
Dexter.withActivity(this)
        .withPermission(Manifest.permission.CAMERA)
        .withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // permission is granted
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // check for permanent denial of permission
                response.isPermanentlyDenied();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Goes straight on to the system dialog without showing any explanation first.
                token.continuePermissionRequest();
            }
        }).check();
        // Reads the location once at start; the coordinates are sent with every online lookup.
        getLatLang();
    changeType = findViewById(R.id.switchTypeBtn);

//Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView backBtn = toolbar.findViewById(R.id.back_btn);
        titleText = toolbar.findViewById(R.id.toolbarTitle);
        backBtn.setVisibility(View.VISIBLE);

        confirmLL = findViewById(R.id.confirmLL);
        visitorName = findViewById(R.id.visitorName);
eventTitle = findViewById(R.id.eventTitle);
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EventDetailActivty.class);
                startActivity(intent);
                finish();
            }
        });

        // The scanner view is created in code and added into the layout's content frame; it stays
        // idle until onResume sets the handler and starts the camera.
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);

        contentFrame.addView(mScannerView);
        setTitle();

        // Toggles between exit and entry; any other stored scan type is left unchanged. setTitle
        // is re-run after the toggle, though it shows only the event name.
        changeType.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(IDApplication.getInstance().scanType.equalsIgnoreCase(Constant.SCAN_TYPE_EXIT)){
                    IDApplication.getInstance().scanType=Constant.SCAN_TYPE_ENTRY;
                }
                else if(IDApplication.getInstance().scanType.equalsIgnoreCase(Constant.SCAN_TYPE_ENTRY)){
                    IDApplication.getInstance().scanType=Constant.SCAN_TYPE_EXIT;                }
                setTitle();
            }
        });
    }


    /**
     * Shows the saved event name both in the toolbar and in the screen's title label.
     */
    public void setTitle() {
        String eventName = Preferences.getInstance(this).getEvent_name();
titleText.setText(eventName);
        eventTitle.setText(eventName);
    }

    /**
     * When no location is available the settings prompt is shown and the previous coordinates,
     * initially 0, are kept.
     */
    public void getLatLang() {
        GPSTracker gps = new GPSTracker(this);

        // check if GPS enabled
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            gps.showSettingsAlert();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the flag lets a user returning to this screen scan again; the camera stopped
        // in onPause is restarted here.
        isScanned = false;
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        code = rawResult.getText();
        // Keeps only the last run of letters, digits or underscores, dropping whatever comes
        // before it and any trailing non-word characters: "ID:AB-12/" becomes "12" and
        // "card=XY99." becomes "XY99". Text with no word character matches nothing and is left
        // unchanged.
        code = code.replaceAll("^.*?(\\w+)\\W*$", "$1");
        Handler handler = new Handler();
        // After 200 ms the preview is resumed so this handler can receive more codes, but those
        // are dropped while isScanned is true; otherwise the camera is stopped before the lookup
        // starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mScannerView.resumeCameraPreview(MainActivity.this);
if(isScanned == false)
{
    mScannerView.stopCamera();
    // Offline lookups never set isScanned, so only an online request in flight blocks a new code.
    if(IDApplication.getInstance().isOffline){
        saveOfflineData(code);
    }else{
        sendResults(code);
    }
}
            }
        }, 200);
    }

    /**
     * Sends the code with the current coordinates to the server; the reply decides whether the
     * profile screen opens or the camera restarts.
     */
    private void sendResults(String rawResult) {
        isScanned = true;
        // Retries the location when either coordinate is 0, so the request may still carry 0 if
        // GPS stays unavailable.
        if (latitude == 0 || longitude == 0) {
            getLatLang();
        }
        showProgressDialog("Please wait", "while we are fetching data from server");

        CodeModel model = new CodeModel(rawResult, latitude, longitude);
        IDApplication.getInstance().qrCode = rawResult;
        // Retrofit is set up again before every request, and then the endpoint is chosen from the
        // current scan type.
        IDApplication.getInstance().initRetrofit();
        // Exit mode sends the code to the exit endpoint, any other mode to the entry endpoint.
        Call<EventModelResult> scanCall = Constant.SCAN_TYPE_EXIT.equalsIgnoreCase(IDApplication.getInstance().scanType)
                ? IDApplication.getInstance().getEndPoints().ncmExitScan(model)
                : IDApplication.getInstance().getEndPoints().ncmEntryScan(model);
        scanCall.enqueue(new Callback<EventModelResult>() {
            @Override
            public void onResponse(Call<EventModelResult> call, Response<EventModelResult> response) {
                if (response.isSuccessful()) {
                    EventModelResult result = response.body();
                    // A false status is a server-side rejection passed to handleError; an HTTP
                    // error status instead shows the fixed not-found toast.
                    if (result.isStatus()) {
                        dismissProgress();
                        if (result.getData() != null) {
                            isScanned = false;
                            EventModel eventModel = result.getData();
                            // Clears all five profile fields first, so values from an earlier scan
                            // never show for this one; each field is then filled only when the
                            // server returned it.
                            Preferences.getInstance(getApplicationContext()).setName("");
                            Preferences.getInstance(getApplicationContext()).setPic_url("");
                            Preferences.getInstance(getApplicationContext()).setDesignation("");
                            Preferences.getInstance(getApplicationContext()).setState_name("");
                            Preferences.getInstance(getApplicationContext()).setLevel("");

                            if (eventModel.getName() != null){
                                Preferences.getInstance(getApplicationContext()).setName(eventModel.getName());
                            }
                            if (eventModel.getPhoto_url() != null){
                                Preferences.getInstance(getApplicationContext()).setPic_url(eventModel.getPhoto_url());
                            }
                            if (eventModel.getDesignation() != null){
                                Preferences.getInstance(getApplicationContext()).setDesignation(eventModel.getDesignation());
                            }
                            // The state name is stored for any level other than NATIONAL. The
                            // level field gets the state name for STATE, the zila name for ZILA,
                            // and stays empty otherwise. For example, level "ZILA" with state "X"
                            // and zila "Y" gives state_name "X" and level "Y", while "NATIONAL"
                            // leaves both empty.
                            if (eventModel.getLevel() != null){
                                String level = eventModel.getLevel();
                                if(!level.equalsIgnoreCase("NATIONAL")){
                                    if (eventModel.getState() != null){
                                        if (eventModel.getState().getName() != null){
                                            Preferences.getInstance(getApplicationContext()).setState_name(eventModel.getState().getName());
                                        }
                                    }
                                }
                                if(level.equalsIgnoreCase("STATE")){
                                    if (eventModel.getState() != null){
                                        if (eventModel.getState().getName() != null){
                                            Preferences.getInstance(getApplicationContext()).setLevel(eventModel.getState().getName());
                                        }
                                    }
                                }
                                else if(level.equalsIgnoreCase("ZILA")){
                                    if (eventModel.getZila() != null){
                                        if (eventModel.getZila().getName() != null){
                                            Preferences.getInstance(getApplicationContext()).setLevel(eventModel.getZila().getName());
                                        }
                                    }
                                }
                            }

                            // This screen is not finished, so on return onResume restarts the
                            // camera.
                            Intent intent = new Intent(MainActivity.this,ProfileDetails.class);
                            startActivity(intent);

                        } else {
                            isScanned = false;
                            showToastLong("User not found !!");
                            // Progress was already dismissed above; the camera is restarted
                            // because handleResult stopped it before the request.
                            mScannerView.startCamera();
                        }
                    } else {
                        isScanned = false;
                        mScannerView.startCamera();
                        dismissProgress();
                        handleError(response);
                    }
                } else {
                    isScanned = false;
                    mScannerView.startCamera();
                    showToastShort("User not found !!");
                    dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<EventModelResult> call, Throwable t) {
                // A network failure restarts the camera and shows no message to the user.
                t.printStackTrace();
                isScanned = false;
                mScannerView.startCamera();
                dismissProgress();
            }
        });
    }



    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), EventDetailActivty.class);
        startActivity(intent);
        finish();
    }
    /**
     * Looks the code up in the local database instead of the server. When a card is found it
     * queues a sync record and opens the profile.
     */
    public void saveOfflineData(String qrCode){
        isScanned = false;
        IDApplication.getInstance().qrCode = qrCode;
        // Applies the same last-word trim as handleResult, which leaves an already trimmed code
        // unchanged; qrCode on IDApplication keeps the argument as passed.
        code = qrCode.replaceAll("^.*?(\\w+)\\W*$", "$1");
        Preferences.getInstance(getApplicationContext()).setName("");
        Preferences.getInstance(getApplicationContext()).setPic_url("");
        Preferences.getInstance(getApplicationContext()).setDesignation("");
        Preferences.getInstance(getApplicationContext()).setState_name("");
        Preferences.getInstance(getApplicationContext()).setLevel("");


        EntryModel data = IDApplication.getInstance().getDb().getIDCard(code);
        // A card counts as found only when its reference URL is set. Only name and designation are
        // filled from the local record, and the other three profile fields stay empty.
        if(data.getRef_url() != null){
            // The queued record holds the code, the event type and the scan type, with a final
            // field of 0.
            SyncModel model = new SyncModel(qrCode,IDApplication.getInstance().EventType,IDApplication.getInstance().scanType,0);
            IDApplication.getInstance().getDb().addSyncData(model);
            Preferences.getInstance(getApplicationContext()).setDesignation(data.getDesignation());
            Preferences.getInstance(getApplicationContext()).setName(data.getName());
            Intent intent = new Intent(MainActivity.this,ProfileDetails.class);
            startActivity(intent);
            finish();
        }else{
            Toast.makeText(getApplicationContext(),"User Not Found",Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not a card was found. It hides the confirm panel and restarts the camera
        // after 2 s, unless a found card has finished this screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              confirmLL.setVisibility(View.GONE);
                if (!isFinishing()) {
                    mScannerView.startCamera();
                }
            }
        }, 2000);
    }

}
