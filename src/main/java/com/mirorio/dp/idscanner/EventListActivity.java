/*
 * Lists the events stored in the local database and, when one is picked, records it as the active
 * event and opens its detail screen. CustomeAdapter renders the list and calls back into onAttach
 * through the AttachClickListener interface with the event's name and base URL. The toolbar and
 * navigation drawer behave as in EventDetailActivty. On each creation, fine location permission is
 * requested through Dexter.
 */
package com.mirorio.dp.idscanner;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirorio.dp.idscanner.Adapter.CustomeAdapter;
import com.mirorio.dp.idscanner.model.EventResponse;
import com.mirorio.dp.idscanner.store.Preferences;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.List;

public class EventListActivity extends BaseActivity implements CustomeAdapter.AttachClickListener {
    CardView delhiSummitCV, mahilaMorchaCV, ncmCardView;
    RecyclerView recyclerView;
    TextView updateButton;
    LinearLayout layoutBJYM;
    private DrawerLayout mDrawerLayout;
    private long lastBackPressTime = 0;
    private Toast toast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_activity);

        delhiSummitCV = findViewById(R.id.dobsCard);
        mahilaMorchaCV = findViewById(R.id.mmraCard);
        ncmCardView = findViewById(R.id.ncmCard);
        updateButton = findViewById(R.id.updateButton);
        // Events are read from the database once here, so the list does not change while this
        // screen stays open.
        List<EventResponse> eventResponses = IDApplication.getInstance().getDb().getAllEvents();
        CustomeAdapter customeAdapter = new CustomeAdapter(this, eventResponses, this);
        recyclerView = findViewById(R.id.event_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(customeAdapter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The home button shows a menu icon because onOptionsItemSelected uses it to open the
        // drawer rather than to navigate up.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);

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
                                // LogOut runs before the splash screen opens. This activity is not
                                // finished, so it stays on the back stack.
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

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Only the rationale callback takes action: it continues the request without showing any
        // rationale to the user.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

                response.isPermanentlyDenied();

            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        };

        // Dexter checks ACCESS_FINE_LOCATION on every creation and prompts only when the
        // permission is not already granted.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(permissionListener)
                .check();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The drawer opens from the start edge, matching the menu icon set as the home
                // indicator.
                mDrawerLayout.openDrawer(Gravity.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        // Back simply finishes this screen. EventDetailActivty opens a fresh instance of this
        // activity when the user goes back from it.
        finish();
    }

    /**
     * Saves the picked event's base URL and name, sets EventType and clears the first-time flag.
     * All of this happens before the detail screen starts, because its setTitle reads the name
     * back from Preferences.
     */
    @Override
    public void onAttach(String eventName, String baseurl) {

        List<EventResponse> eventResponses = IDApplication.getInstance().getDb().getAllEvents();

        Preferences.getInstance(this).setBase_url(baseurl);
        Preferences.getInstance(this).setEvent_name(eventName);
        // Offline scans record the picked event's name in their sync rows.
        IDApplication.getInstance().EventType = eventName;
        // The first-time flag is stored as the string "false", not as a boolean.
        Preferences.getInstance(this).setIsFirst_time("false");

        // The detail screen is started for each stored event whose name matches the picked name,
        // ignoring case. With no match, the preferences are still updated, but this screen stays
        // open.
        for (int i = 0; i < eventResponses.size(); i++) {
            if (eventResponses.get(i).getEvent_name().equalsIgnoreCase(eventName)) {
                Intent intent = new Intent(getApplicationContext(), EventDetailActivty.class);
                startActivity(intent);
                finish();
            }
        }

    }
}
