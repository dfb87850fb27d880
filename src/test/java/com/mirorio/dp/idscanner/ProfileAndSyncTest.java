/*
 * Checks the profile screen's two buttons. mark_verify records a verification: online it goes
 * straight onto the server's card, and offline it becomes an entry in the local list read by
 * getAllMArkVerified, which drains once the network returns. scan_again goes back to MainActivity
 * and leaves the card unverified.
 */
package com.mirorio.dp.idscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProfileAndSyncTest extends AppTestBase {

    @Test
    public void markVerifiedOnlineReachesTheServerAndScanAgainReturnsToTheScanner() throws Exception {
        openEvent(0, true);
        openScanner(R.id.entryCard);
        scanToProfile("NCM1001");
        click(R.id.mark_verify);
        waitFor(MainActivity.class);
        assertTrue(server.card("NCM1001").has("verified_at"));

        scanToProfile("NCM1002");
        click(R.id.scan_again);
        waitFor(MainActivity.class);
        assertTrue(!server.card("NCM1002").has("verified_at"));
    }

    @Test
    public void markVerifiedOfflineIsStoredAndPostedWhenTheNetworkReturns() throws Exception {
        openEvent(0, true);
        setOnline(false);
        openScanner(R.id.entryCard);
        scanToProfile("NCM1002");
        click(R.id.mark_verify);
        waitFor(MainActivity.class);
        assertEquals("NCM1002", IDApplication.getInstance().getDb().getAllMArkVerified().get(0).getCode());
        assertTrue(!server.card("NCM1002").has("verified_at"));

        setOnline(true);
        waitFor(() -> IDApplication.getInstance().getDb().getAllMArkVerified().isEmpty());
        assertTrue(server.card("NCM1002").has("verified_at"));
    }
}
