/*
 * Lets the user pick an iCard state and a state to migrate to, then opens ScanMigrationActivity
 * with both choices. Online, both spinners are filled from one server state list; offline, from
 * two local tables of current and updated states. Each spinner lists state names after a prompt at
 * position 0, and a name-to-id map turns the selected name back into an id and a name kept in
 * fields. The start button passes whatever those fields hold when it is clicked.
 */
package com.mirorio.dp.idscanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirorio.dp.idscanner.model.CurrentState;
import com.mirorio.dp.idscanner.model.StateMigrationModel;
import com.mirorio.dp.idscanner.model.MigrationStateResult;
import com.mirorio.dp.idscanner.model.UpdatedState;
import com.mirorio.dp.idscanner.store.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MigrationWizardActivity extends AppCompatActivity {
    /**
     * Names of the current choices; they stay null until a listed state is picked.
     */
    String selectedStateName, migratedStateName;
    TextView titleText, migrationTitle;
    Spinner icardStateSpinner, stateToMigrateSpinner;
    Button startMigrationBtn;
    /**
     * These lists are the adapters' backing data, so they are changed in place and the adapter is
     * notified; they are never replaced.
     */
    ArrayList<String> stateArray = new ArrayList<String>();
    /**
     * Maps each shown name to its id; a repeated name keeps only the id of its last entry.
     */
    HashMap<String, Integer> stateHash = new HashMap<>();
    List<StateMigrationModel> stateList = new ArrayList<>();
    ArrayAdapter<String> stateAdapter;
    ArrayList<String> migrateArray = new ArrayList<String>();
    HashMap<String, Integer> migrateHash = new HashMap<>();
    List<StateMigrationModel> migrateList = new ArrayList<>();
    ArrayAdapter<String> migrateAdapter;
    /**
     * Zero until a listed state is chosen, and sent as it stands if the user starts without
     * choosing.
     */
    int selectedICardID = 0, migrateCardID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration_wizard);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView backBtn = toolbar.findViewById(R.id.back_btn);
        titleText = toolbar.findViewById(R.id.toolbarTitle);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EventListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        icardStateSpinner = findViewById(R.id.iCardState);
        stateToMigrateSpinner = findViewById(R.id.stateToMigrate);
        migrationTitle = findViewById(R.id.migrationTitle);
        startMigrationBtn = findViewById(R.id.startMigrationBtn);

        setTitle();
        // If a spinner still shows its prompt, the extras carry that spinner's last chosen values,
        // or 0 and null if nothing was ever chosen.
        startMigrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ScanMigrationActivity.class);
                intent.putExtra("migrateStateID", migrateCardID);
                intent.putExtra("icardStateID", selectedICardID);
                intent.putExtra("selectedStateName", selectedStateName);
                intent.putExtra("migratedStateName", migratedStateName);
                startActivity(intent);
            }
        });
        // The adapters are bound before any data arrives; later fills update the same lists and
        // call notifyDataSetChanged.
        stateAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, stateArray);
        icardStateSpinner.setAdapter(stateAdapter);
        stateAdapter.setDropDownViewResource(R.layout.spinner_item);

        migrateAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, migrateArray);
        stateToMigrateSpinner.setAdapter(migrateAdapter);
        migrateAdapter.setDropDownViewResource(R.layout.spinner_item);
        // Online mode fetches the states from the server; offline mode reads them from the local
        // database.
        if (IDApplication.getInstance().isOffline == false) {
            IDApplication.getInstance().initRetrofit();
            IDApplication.getInstance().getEndPoints().ncmState().enqueue(new Callback<MigrationStateResult>() {
                @Override
                public void onResponse(Call<MigrationStateResult> call, Response<MigrationStateResult> response) {
                    if (response.isSuccessful()) {
                        MigrationStateResult result = response.body();
                        if (result != null) {
                            // Everything is cleared before refilling, so the lists hold only the
                            // prompt rows plus this response.
                            stateList.clear();
                            stateArray.clear();
                            stateHash.clear();
                            migrateArray.clear();
                            migrateHash.clear();
                            migrateList.clear();
                            // The prompt sits at index 0, so spinner position i shows state entry
                            // i-1.
                            stateArray.add(0, "Select iCard State");
                            migrateArray.add(0, "Select State to Migrate");
                            // Both spinners are filled with the same states from one response.
                            stateList = result.getData();
                            migrateList = result.getData();
                            // Each state adds its name to both spinners and its id to both maps
                            // under that name.
                            for (int i = 0; i < stateList.size(); i++) {
                                stateArray.add(stateList.get(i).getStateName());
                                stateHash.put(stateList.get(i).getStateName(), stateList.get(i).getID());
                                migrateArray.add(migrateList.get(i).getStateName());
                                migrateHash.put(migrateList.get(i).getStateName(), migrateList.get(i).getID());
                            }
                            stateAdapter.notifyDataSetChanged();
                            migrateAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // On failure nothing is added, so both spinners stay empty, without even the
                // prompt row, and the user is told.
                @Override
                public void onFailure(Call<MigrationStateResult> call, Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, iCard states come from the current-state table and migration targets from
            // the updated-state table; each spinner gets its prompt row even when its table is
            // empty.
            List<CurrentState> currentStateList = IDApplication.getInstance().getDb().getAllCurrentState();
            stateArray.add(0, "Select iCard State");
            if (currentStateList.size() > 0) {
                for (int i = 0; i < currentStateList.size(); i++) {
                    stateArray.add(currentStateList.get(i).getCurrent_state_name());
                    stateHash.put(currentStateList.get(i).getCurrent_state_name(), currentStateList.get(i).getCurrent_state_id());
                }
                stateAdapter.notifyDataSetChanged();
            }

            List<UpdatedState> updatedStateList = IDApplication.getInstance().getDb().getAllUpdatedState();
            migrateArray.add(0, "Select State to Migrate");
            if (updatedStateList.size() > 0) {
                for (int i = 0; i < updatedStateList.size(); i++) {
                    migrateArray.add(updatedStateList.get(i).getUpdate_state_name());
                    migrateHash.put(updatedStateList.get(i).getUpdate_state_name(), updatedStateList.get(i).getUpdate_state_id());
                }
                migrateAdapter.notifyDataSetChanged();
            }
        }

        icardStateSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // Matches the selected text against the map keys, ignoring case. The
                        // prompt text is not a key, so choosing it keeps the previous selection:
                        // after a state with id 7 is picked, going back to the prompt still leaves
                        // 7.
                        if (icardStateSpinner.getSelectedItem() != null) {
                            for (Map.Entry<String, Integer> entry : stateHash.entrySet()) {
                                if (icardStateSpinner.getSelectedItem().toString().equalsIgnoreCase(entry.getKey())) {
                                    selectedICardID = entry.getValue();
                                    selectedStateName = entry.getKey();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        Toast.makeText(getApplicationContext(), "Please Select iCard State", Toast.LENGTH_SHORT).show();
                    }
                });

        stateToMigrateSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // Same lookup for the target state; it sets migrateCardID and
                        // migratedStateName, and the prompt likewise leaves them unchanged.
                        if (stateToMigrateSpinner.getSelectedItem() != null) {
                            for (Map.Entry<String, Integer> entry : migrateHash.entrySet()) {
                                if (stateToMigrateSpinner.getSelectedItem().toString().equalsIgnoreCase(entry.getKey())) {
                                    migrateCardID = entry.getValue();
                                    migratedStateName = entry.getKey();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        Toast.makeText(getApplicationContext(), "Please Select State To Migrate", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The toolbar gets a fixed heading, and the event name from preferences goes in the page
     * title.
     */
    public void setTitle() {
        titleText.setText("State Change");
        String eventName = Preferences.getInstance(this).getEvent_name();
        migrationTitle.setText(eventName);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), EventListActivity.class);
        startActivity(intent);
        finish();
    }
}
