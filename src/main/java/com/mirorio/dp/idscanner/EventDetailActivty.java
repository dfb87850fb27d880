/*
 * Shows one event's dashboard and starts its scanning flow. On creation it fills the local state
 * tables from the server when they are empty, puts the stored event name in the toolbar and, when
 * no ID cards are stored yet, downloads them. onResume then refreshes the attendance counts each
 * time the screen comes to the foreground. Downloads pass from a Retrofit callback into the
 * DownloadData task, which writes the records into the local database off the main thread while a
 * horizontal progress dialog tracks them. The entry and exit cards set the application-wide
 * scanType before opening MainActivity.
 */
package com.mirorio.dp.idscanner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirorio.dp.idscanner.model.AttandanceModelResult;
import com.mirorio.dp.idscanner.model.CurrentState;
import com.mirorio.dp.idscanner.model.EntryListResult;
import com.mirorio.dp.idscanner.model.EntryModel;
import com.mirorio.dp.idscanner.model.StateMigrationModel;
import com.mirorio.dp.idscanner.model.MigrationStateResult;
import com.mirorio.dp.idscanner.model.UpdatedState;
import com.mirorio.dp.idscanner.store.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventDetailActivty extends BaseActivity {
    CardView entryScanCV, exitScanCV;
    TextView currentAttandanceTV, enteredTV, exitsTV, titleToolbar;
    LinearLayout linearLayout;
    /**
     * Horizontal dialog that DownloadData creates for each download. It is separate from the
     * dialog opened through showProgressDialog.
     */
    ProgressDialog mProgressDialog;
    Button downloadBtn;
    private DrawerLayout mDrawerLayout;
    /**
     * setState empties these lists and maps each time a state response arrives. stateList and
     * migrateList then end up holding the same response list.
     */
    ArrayAdapter<String> stateAdapter, migrateAdapter;
    ArrayList<String> stateArray = new ArrayList<>();
    HashMap<String, Integer> stateHash = new HashMap<>();
    List<StateMigrationModel> stateList = new ArrayList<>();
    ArrayList<String> migrateArray = new ArrayList<>();
    HashMap<String, Integer> migrateHash = new HashMap<>();
    List<StateMigrationModel> migrateList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail_activity);

        entryScanCV = findViewById(R.id.entryCard);
        exitScanCV = findViewById(R.id.exitCard);
        currentAttandanceTV = findViewById(R.id.visitorCountTV);
        enteredTV = findViewById(R.id.enteredCountTV);
        exitsTV = findViewById(R.id.exitsCountTV);
        downloadBtn = findViewById(R.id.downloadButton);
        linearLayout = findViewById(R.id.ID_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView backBtnIB = toolbar.findViewById(R.id.back_btn);
        titleToolbar = toolbar.findViewById(R.id.toolbarTitle);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The home button shows a menu icon instead of the up arrow, because onOptionsItemSelected
        // uses it to open the drawer.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);

        // States are fetched only while the current-state table is empty. A failed call stores
        // nothing, so the next creation of this screen tries again.
        if (IDApplication.getInstance().getDb().getAllCurrentState().size() == 0) {
            setState();
        }
        setTitle();

        // An empty card table triggers a download straight away, with the waiting dialog up until
        // DownloadData replaces it.
        if (IDApplication.getInstance().getDb().getAllIDCards().size() == 0) {
            showProgressDialog("Please wait", "while we are fetching data from server");
            downloadData();
        }


        //Navigation design

        mDrawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // set item as selected to persist highlight
                        menuItem.setChecked(true);
                        switch (menuItem.getItemId()) {
                            case R.id.Migragtion:
                                Intent intent = new Intent(getApplicationContext(), MigrationWizardActivity.class);
                                startActivity(intent);
                                mDrawerLayout.closeDrawers();
                                break;
                            case R.id.logoutBtn:
                                // LogOut runs before the splash screen opens. finish is not called
                                // here, so this activity stays on the back stack.
                                Preferences.getInstance(getApplicationContext()).LogOut();
                                Intent intent1 = new Intent(getApplicationContext(), SplashScreen.class);
                                startActivity(intent1);
                                mDrawerLayout.closeDrawers();
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                }
        );

        backBtnIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back icon behaves like onBackPressed: it reopens the event list and
                // finishes this screen.
                Intent intent = new Intent(getApplicationContext(), EventListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        entryScanCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scanType lives on the application singleton, so it is set before MainActivity
                // starts rather than being passed in the Intent.
                IDApplication.getInstance().scanType = Constant.SCAN_TYPE_ENTRY;
                List<EntryModel> list = IDApplication.getInstance().getDb().getAllIDCards();
                // Entry scanning is blocked only when the app is offline and no cards are stored.
                // Online with no cards, or offline with cards, it goes through and finishes this
                // screen.
                if (IDApplication.getInstance().isOffline && list.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection And Download Data From Server.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        exitScanCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit path has no offline or stored-card check, and it leaves this screen on
                // the back stack.
                IDApplication.getInstance().scanType = Constant.SCAN_TYPE_EXIT;
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual download runs only while isOffline is false. Offline, it shows a toast
                // instead of making any request.
                if (!IDApplication.getInstance().isOffline) {
                    showProgressDialog("Please wait", "while we are fetching data from server");
                    downloadData();
                } else {
                    Toast.makeText(getApplicationContext(), "Device is not connected to internet, Please check your interent connection.", Toast.LENGTH_SHORT).show();
                    dismissProgress();
                }
            }

        });

    }

    /**
     * Fetches the state list and stores each entry twice: once as a CurrentState and once as an
     * UpdatedState, both built from the same name and ID. Nothing is stored on a failed call, a
     * non-success status or a null body.
     */
    private void setState() {
        IDApplication.getInstance().initRetrofit();
        IDApplication.getInstance().getEndPoints().ncmState().enqueue(new Callback<MigrationStateResult>() {
            @Override
            public void onResponse(Call<MigrationStateResult> call, Response<MigrationStateResult> response) {
                if (response.isSuccessful()) {
                    MigrationStateResult migrationStateResult = response.body();
                    if (migrationStateResult != null) {


                        // The previous lists and maps are emptied before the new response is taken
                        // in. The two prompt strings then sit at index 0 of their arrays.
                        stateList.clear();
                        stateArray.clear();
                        stateHash.clear();
                        migrateArray.clear();
                        migrateHash.clear();
                        migrateList.clear();

                        stateArray.add(0, "Select iCard State");

                        migrateArray.add(0, "Select State to Migrate");


                        // Both fields point to the same response list, so index i in the loop
                        // reads the same entry for the current row and the migration row.
                        stateList = migrationStateResult.getData();
                        migrateList = migrationStateResult.getData();

                        // For a response of three states, the loop makes three addCurrentState
                        // calls and three addUpdatedMigrationState calls.
                        for (int i = 0; i < stateList.size(); i++) {
                            CurrentState current = new CurrentState(stateList.get(i).getStateName(), stateList.get(i).getID());
                            IDApplication.getInstance().getDb().addCurrentState(current);

                            UpdatedState updated = new UpdatedState(migrateList.get(i).getStateName(), migrateList.get(i).getID());
                            IDApplication.getInstance().getDb().addUpdatedMigrationState(updated);

                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<MigrationStateResult> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button carries the menu icon set in onCreate, so it opens the drawer
            // instead of navigating up.
            case android.R.id.home:
                mDrawerLayout.openDrawer(Gravity.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Requests cards from the server, passing the updated_at of the first stored card, or the
     * empty default when none are stored. A successful response with status true hands its list to
     * DownloadData, which takes over the progress display. Any other outcome dismisses progress,
     * and a toast is shown unless the call itself failed.
     */
    public void downloadData() {
        IDApplication.getInstance().initRetrofit();
        String dateTime = "";

        List<EntryModel> list = IDApplication.getInstance().getDb().getAllIDCards();
        if (list.size() > 0) {
            // Only the first element that getAllIDCards returns is consulted, so the value sent
            // depends on the order of that list.
            dateTime = list.get(0).getUpdated_at();
        }

        IDApplication.getInstance().getEndPoints().downloadAllData(dateTime).enqueue(new Callback<EntryListResult>() {
            @Override
            public void onResponse(Call<EntryListResult> call, Response<EntryListResult> response) {
                EntryListResult entryListResult = response.body();
                if (response.isSuccessful() && entryListResult != null && entryListResult.isStatus()) {
                    int size = entryListResult.getData().size();

                    exitsTV.setText(String.valueOf(size));
                    // The ID card section is made visible as soon as a good response arrives,
                    // before the records are written.
                    linearLayout.setVisibility(View.VISIBLE);
                    DownloadData download = new DownloadData();
                    // Inserting the records happens in DownloadData on a background thread, so
                    // this callback returns at once.
                    download.execute(entryListResult.getData());

                } else {
                    dismissProgress();
                    showToastShort("Server Error");
                }
            }

            @Override
            public void onFailure(Call<EntryListResult> call, Throwable t) {
                t.printStackTrace();
                dismissProgress();
            }
        });
    }

    /**
     * Reads the event name that EventListActivity.onAttach saved in Preferences before opening
     * this screen.
     */
    public void setTitle() {
        String event_name = Preferences.getInstance(this).getEvent_name();
        titleToolbar.setText(event_name);
    }

    /**
     * Fetches the live counts and writes them into the visitor and entered views. presentNow is
     * shown only when it is non-null, and it is also kept in the application-wide
     * currentAttandance field. enteredToday is shown whenever a data object is present. A false
     * status goes to handleError with the raw response, while a missing data object or a
     * non-success HTTP code shows a toast.
     */
    public void getAttandance() {
        IDApplication.getInstance().initRetrofit();
        IDApplication.getInstance().getEndPoints().attandance().enqueue(new Callback<AttandanceModelResult>() {
            @Override
            public void onResponse(Call<AttandanceModelResult> call, Response<AttandanceModelResult> response) {
                if (response.isSuccessful()) {
                    AttandanceModelResult attandanceModelResult = response.body();
                    if (attandanceModelResult.isStatus()) {
                        if (attandanceModelResult.getData() != null) {
                            if (attandanceModelResult.getData().getPresentNow() != null) {
                                IDApplication.getInstance().currentAttandance = attandanceModelResult.getData().getPresentNow();
                                currentAttandanceTV.setText(IDApplication.getInstance().currentAttandance);
                            }
                            enteredTV.setText(String.valueOf(attandanceModelResult.getData().getEnteredToday()));
                        } else {
                            dismissProgress();
                            showToastLong("Server Error");
                        }
                    } else {
                        dismissProgress();
                        handleError(response);
                    }
                } else {
                    dismissProgress();
                    showToastShort("Server Error");
                }
            }

            @Override
            public void onFailure(Call<AttandanceModelResult> call, Throwable t) {
                t.printStackTrace();
                dismissProgress();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back reopens the event list explicitly, because EventListActivity finishes itself when
        // an event is picked and so is no longer on the back stack.
        Intent intent = new Intent(getApplicationContext(), EventListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Writes a downloaded card list to the local database on a background thread while reporting
     * percent progress to a horizontal dialog. Only params[0] is read, so each execution handles
     * one list.
     */
    class DownloadData extends AsyncTask<List<EntryModel>, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // dismissProgress pairs with the showProgressDialog call made before downloadData, so
            // that only the horizontal dialog is up while records are written.
            dismissProgress();
            //ProgressDialog Box
            mProgressDialog = new ProgressDialog(EventDetailActivty.this);
            mProgressDialog.setTitle("Downloading");
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the dialog cannot be dismissed while rows are still being
            // inserted.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(List<EntryModel>... params) {

            int i = 0;
            List<EntryModel> list = params[0];
            while (i < list.size()) {
                IDApplication.getInstance().getDb().addIDCard(list.get(i));

                // here we calculate the progress in percentage and publish it

                int progress = (int) ((i + 1) / (float) list.size() * 100);
                // Example with 4 records: after each insert, (i + 1) / 4f * 100 gives 25, 50, 75
                // and 100. The float cast avoids integer division, which would give 0 until the
                // last record. An empty list publishes nothing, and the dialog stays at 0.
                publishProgress(progress);
                i++;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // update the progressbar in dialog box

            mProgressDialog.setProgress(values[0]);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i("EventDetailActivty", "  onPostExecute() --- ");
            // Both the horizontal dialog and the earlier progress are closed once every row is
            // written. No completion message is shown.
            mProgressDialog.dismiss();
            dismissProgress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attendance is refreshed on every resume, including the first one right after onCreate,
        // so the counts update when the user returns from the scanner.
        getAttandance();
    }


}
