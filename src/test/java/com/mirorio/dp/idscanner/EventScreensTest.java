/*
 * Tests the event list, the drawer and the event detail screen end to end against the event
 * server, each starting from a fresh login. They check which event a row opens and where its base
 * URL is stored, the migration wizard and logout, a full download of cards followed by one that
 * fetches only newer cards while states are stored once, and the refusals shown when offline.
 */
package com.mirorio.dp.idscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mirorio.dp.idscanner.model.MigrateBody;
import com.mirorio.dp.idscanner.store.Preferences;

import org.junit.Test;

public class EventScreensTest extends AppTestBase {

    @Test
    public void eventListShowsTheStoredEventsAndPickingOneOpensItsDetail() throws Exception {
        login(true);
        RecyclerView events = host.top().findViewById(R.id.event_list_recyclerview);
        waitFor(() -> events.getChildCount() == 2);
        // Row 1 shows the second event the server lists.
        assertEquals("State Volunteers Summit", ((TextView) events.getChildAt(1).findViewById(R.id.event_name)).getText().toString());
        // Binding the rows again loads the banners without starting another Picasso.
        long picassos = picassoDispatchers();
        events.getAdapter().notifyDataSetChanged();
        // 300 ms with no screen change gives the rebinding time to start any new Picasso thread.
        host.settle(300);
        assertEquals(picassos, picassoDispatchers());

        events.getChildAt(1).performClick();
        waitFor(EventDetailActivty.class);
        assertEquals("State Volunteers Summit", text(R.id.toolbarTitle));
        // Picking an event stores its base URL, here the server URL plus "summit/", and the later
        // Retrofit endpoints are built on it.
        assertEquals(server.url() + "summit/", Preferences.getInstance(host.top()).getBase_url());
        assertEquals("State Volunteers Summit", IDApplication.getInstance().EventType);
    }

    private static long picassoDispatchers() {
        // Counts live threads by name; Picasso names its dispatcher thread this way, so the count
        // follows the number of Picasso instances.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void drawerOpensTheMigrationWizardAndLogsOut() throws Exception {
        login(true);
        pickFromDrawer(R.id.Migragtion);
        waitFor(MigrationWizardActivity.class);

        // Back from the wizard must return to the event list, not close the app.
        host.top().onBackPressed();
        waitFor(EventListActivity.class);
        pickFromDrawer(R.id.logoutBtn);
        waitFor(() -> host.top() instanceof LoginActivity);
        // Logout clears the stored phone, so the next start shows the login screen again.
        assertNull(Preferences.getInstance(host.top()).getLogin());
    }

    @Test
    public void eventDetailDownloadsAllCardsThenOnlyNewerOnesAndStoresStatesOnce() throws Exception {
        openEvent(0, true);
        assertEquals("National Council Meet", text(R.id.toolbarTitle));
        // The first download fetches all three cards, so the counter shows 3.
        assertEquals("3", text(R.id.exitsCountTV));
        assertEquals(3, IDApplication.getInstance().getDb().getAllIDCards().size());
        // The states are stored after the download, so this waits for them instead of asserting at
        // once.
        waitFor(() -> IDApplication.getInstance().getDb().getAllCurrentState().size() == 3);
        assertEquals("0", text(R.id.visitorCountTV));
        assertEquals("0", text(R.id.enteredCountTV));

        // A card moved to another state on the server is newer than the stored ones.
        IDApplication.getInstance().getEndPoints().ncmmigrateIDCard(new MigrateBody(1, 3, "NCM1003")).execute();
        // Taken before the click so the wait below can read this screen's progress dialog.
        EventDetailActivty detail = (EventDetailActivty) host.top();
        click(R.id.downloadButton);
        // After the migration above only NCM1003 is newer than the stored cards, so the second
        // download shows 1.
        waitFor(() -> "1".equals(text(R.id.exitsCountTV)) && !detail.mProgressDialog.isShowing());

        // The next screen on the event finds the states stored and does not store them again.
        host.top().onBackPressed();
        RecyclerView events = waitFor(EventListActivity.class).findViewById(R.id.event_list_recyclerview);
        waitFor(() -> events.getChildCount() == 2);
        events.getChildAt(0).performClick();
        waitFor(EventDetailActivty.class);
        // Settling gives any storing of states that the reopened screen might start time to finish
        // before counting.
        host.settle(500);
        assertEquals(3, IDApplication.getInstance().getDb().getAllCurrentState().size());
        // Still three of each, so the second visit stored nothing again.
        assertEquals(3, IDApplication.getInstance().getDb().getAllUpdatedState().size());
    }

    @Test
    public void offlineTheDownloadIsRefusedAndEntryWithNoCardsToo() throws Exception {
        login(true);
        // The app is made to see itself offline first, then the server stops so no request can
        // reach it.
        setOnline(false);
        server.stop();
        RecyclerView events = host.top().findViewById(R.id.event_list_recyclerview);
        // The rows are still bound from the online login, so there is no wait for them here.
        events.getChildAt(0).performClick();
        waitFor(EventDetailActivty.class);

        click(R.id.downloadButton);
        waitForToast("Device is not connected to internet, Please check your interent connection.");
        click(R.id.entryCard);
        waitForToast("Please Check your Internet Connection And Download Data From Server.");
        host.settle(300);
        // With no stored cards, the entry card must not open the scanner.
        assertTrue(host.top() instanceof EventDetailActivty);
    }
}
