/*
 * Covers the scanner screen: entry and exit scans against the EventServer, the visitor counts that
 * follow from them, the not-found toasts online and offline, the offline sync log, the release of
 * the camera after a card is found, and the location that a scan sends. openEvent's first argument
 * picks the event by position; position 1 is the State Volunteers Summit, as the sync row records.
 */
package com.mirorio.dp.idscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirorio.dp.idscanner.model.SyncModel;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ScanTest extends AppTestBase {

    @Test
    public void onlineEntryScanShowsTheProfileByLevelAndExitLowersPresentNow() throws Exception {
        openEvent(0, true);
        openScanner(R.id.entryCard);

        // A scanned URL that holds the code opens the same profile as the bare code NCM1001.
        scanToProfile("https://cards.example/id/NCM1001/");
        assertEquals("Asha Verma", text(R.id.name));
        assertEquals("Delhi Volunteer", text(R.id.designation));
        assertEquals("Delhi", text(R.id.state));

        host.top().onBackPressed();
        waitFor(MainActivity.class);
        scanToProfile("NCM1002");
        assertEquals("Gurugram Coordinator", text(R.id.designation));
        assertEquals("Haryana", text(R.id.state));

        host.top().onBackPressed();
        waitFor(MainActivity.class);
        scanToProfile("NCM1003");
        assertEquals("Speaker", text(R.id.designation).trim());
        assertEquals("", text(R.id.state));

        host.top().onBackPressed();
        waitFor(MainActivity.class).onBackPressed();
        // The server's presentNow is the size of its set of present cards, so three entries give
        // 3. The exit of NCM1001 removes that card and gives 2, while enteredToday stays 3 because
        // exits add only to exitsToday.
        waitFor(() -> host.top() instanceof EventDetailActivty && "3".equals(text(R.id.visitorCountTV)));

        openScanner(R.id.exitCard);
        scanToProfile("NCM1001");
        host.top().onBackPressed();
        waitFor(MainActivity.class).onBackPressed();
        waitFor(() -> host.top() instanceof EventDetailActivty && "2".equals(text(R.id.visitorCountTV)));
        assertEquals("3", text(R.id.enteredCountTV));
    }

    @Test
    public void unknownCodeOnlineIsNotFoundAndTheSwitchTogglesEntryAndExit() throws Exception {
        openEvent(0, true);
        openScanner(R.id.entryCard);
        scan("NOSUCHCARD");
        // The server answers an unknown code with status true and no data, and the app shows this
        // toast for it.
        waitForToast("User not found !!");

        click(R.id.switchTypeBtn);
        assertEquals(Constant.SCAN_TYPE_EXIT, IDApplication.getInstance().scanType);
        click(R.id.switchTypeBtn);
        assertEquals(Constant.SCAN_TYPE_ENTRY, IDApplication.getInstance().scanType);
    }

    @Test
    public void offlineScanFindsStoredCardsAndLogsThemForSync() throws Exception {
        openEvent(1, true);
        setOnline(false);
        openScanner(R.id.entryCard);
        MainActivity scanner = (MainActivity) host.top();
        scan("NOSUCHCARD");
        // Offline the lookup is local, and its toast differs in case and punctuation from the
        // online one.
        waitForToast("User Not Found");

        scanToProfile("NCM1002");
        assertEquals("Ravi Kumar", text(R.id.name));
        // The stored record gives the bare designation, without the place that the online profile
        // of the same card shows.
        assertEquals("Coordinator", text(R.id.designation).trim());
        List<SyncModel> sync = IDApplication.getInstance().getDb().getSyncList();
        assertEquals(1, sync.size());
        assertEquals("NCM1002", sync.get(0).getRef_url());
        assertEquals("State Volunteers Summit", sync.get(0).getEventType());
        assertEquals(Constant.SCAN_TYPE_ENTRY, sync.get(0).getEntryType());

        // The scanner that the found card closed leaves the camera closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host.settle(300);
        // Reads the library's private field by name; if that field is renamed, the test fails with
        // NoSuchFieldException instead of checking the camera.
        Field camera = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        camera.setAccessible(true);
        // A null camera wrapper on the first child of content_frame means the scanner view no
        // longer holds the camera.
        assertNull(camera.get(((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0)));
    }

    @Test
    public void scanCarriesTheLocationAndWithNoProviderTheSettingsAreOffered() throws Exception {
        openEvent(0, true);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        openScanner(R.id.entryCard);
        // With both providers off, opening the scanner shows this dialog instead of leaving the
        // user on the scanner.
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertEquals("Location is not enabled. Do you want to go to the settings?", ((TextView) settings.findViewById(android.R.id.message)).getText().toString());

        host.top().onBackPressed();
        waitFor(EventDetailActivty.class);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(28.61);
        here.setLongitude(77.21);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        openScanner(R.id.entryCard);
        scanToProfile("NCM1001");
        // The server stores the scan body, minus its code, as scan_location, so these keys are the
        // ones the app sends.
        JsonObject scanned = server.card("NCM1001").getAsJsonObject("scan_location");
        assertEquals(28.61, scanned.get("latitude").getAsDouble(), 1e-9);
        assertEquals(77.21, scanned.get("longitude").getAsDouble(), 1e-9);
    }
}
