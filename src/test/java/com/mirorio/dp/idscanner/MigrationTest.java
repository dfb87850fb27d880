/*
 * Drives the state-migration flow end to end: the drawer opens MigrationWizardActivity,
 * startMigration picks a source and a target state and opens ScanMigrationActivity, and each
 * scanned card is then asked to move. The EventServer moves a card only when its state_id equals
 * the given source state; otherwise it answers 422 with the message that the toasts show. Offline,
 * each scan adds an entry to the local list read by getAllUpdateId, and the test watches that list
 * drain once the network returns.
 */
package com.mirorio.dp.idscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;

public class MigrationTest extends AppTestBase {

    @Test
    public void onlineTheWizardListsTheServersStatesAndTheScannerMovesCards() throws Exception {
        login(true);
        pickFromDrawer(R.id.Migragtion);
        waitFor(MigrationWizardActivity.class);
        startMigration("Delhi", "Haryana");
        Intent extras = host.top().getIntent();
        // Delhi arrives as state id 1 and Haryana as 2. Punjab is 3, since NCM1002 ends at state 3
        // after the Haryana-to-Punjab move below.
        assertEquals(1, extras.getIntExtra("icardStateID", 0));
        assertEquals(2, extras.getIntExtra("migrateStateID", 0));
        assertEquals("Delhi", extras.getStringExtra("selectedStateName"));

        scan("NCM1001");
        waitForToast("ID card moved to Haryana");
        assertEquals(2, server.card("NCM1001").get("state_id").getAsInt());
        // NCM1003 sits in state 3, not the source state 1, so the server refuses the move and the
        // card's state stays 3.
        scan("NCM1003");
        waitForToast("ID card not found in the source state");
        assertEquals(3, server.card("NCM1003").get("state_id").getAsInt());
    }

    @Test
    public void offlineTheWizardListsTheStoredStatesAndMovesAreSyncedWhenTheNetworkReturns() throws Exception {
        openEvent(0, true);
        setOnline(false);
        pickFromDrawer(R.id.Migragtion);
        waitFor(MigrationWizardActivity.class);
        startMigration("Haryana", "Punjab");

        // NCM1001 is in Delhi: the server refuses the move, and it is kept.
        scan("NCM1001");
        waitFor(() -> IDApplication.getInstance().getDb().getAllUpdateId().size() == 1);
        setOnline(true);
        host.settle(1000);
        assertEquals(1, IDApplication.getInstance().getDb().getAllUpdateId().size());
        setOnline(false);

        scan("NCM1002");
        waitFor(() -> IDApplication.getInstance().getDb().getAllUpdateId().size() == 2);
        assertEquals(2, server.card("NCM1002").get("state_id").getAsInt());
        setOnline(true);
        waitFor(() -> IDApplication.getInstance().getDb().getAllUpdateId().isEmpty());
        waitFor(() -> server.card("NCM1002").get("state_id").getAsInt() == 3);
    }

    private void startMigration(String from, String to) {
        Spinner current = host.top().findViewById(R.id.iCardState);
        Spinner target = host.top().findViewById(R.id.stateToMigrate);
        // Waiting for both lists to fill keeps select from running before any state has loaded,
        // when it would find no matching item.
        waitFor(() -> current.getCount() == 4 && target.getCount() == 4);
        select(current, from);
        select(target, to);
        click(R.id.startMigrationBtn);
        waitFor(ScanMigrationActivity.class);
        assertTrue(text(R.id.migratedStateTV).endsWith(to));
    }

    private void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        host.settle(200);
    }
}
