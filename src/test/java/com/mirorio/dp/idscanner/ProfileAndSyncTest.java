package com.mirorio.dp.idscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProfileAndSyncTest extends AppTestBase {

    @Test
    public void markVerifiedOnlineReachesTheServerAndScanAgainReturnsToTheScanner() throws Exception {
        openEvent(0, true);
        click(R.id.entryCard);
        waitFor(MainActivity.class, null);
        scan("NCM1001");
        waitFor(ProfileDetails.class, null);
        click(R.id.mark_verify);
        waitFor(MainActivity.class, null);
        assertTrue(server.card("NCM1001").has("verified_at"));

        scan("NCM1002");
        waitFor(ProfileDetails.class, null);
        click(R.id.scan_again);
        waitFor(MainActivity.class, null);
        assertTrue(!server.card("NCM1002").has("verified_at"));
    }

    @Test
    public void markVerifiedOfflineIsStoredAndPostedWhenTheNetworkReturns() throws Exception {
        openEvent(0, true);
        setOnline(false);
        click(R.id.entryCard);
        waitFor(MainActivity.class, null);
        scan("NCM1002");
        waitFor(ProfileDetails.class, null);
        click(R.id.mark_verify);
        waitFor(MainActivity.class, null);
        assertEquals("NCM1002", IDApplication.getInstance().getDb().getAllMArkVerified().get(0).getCode());
        assertTrue(!server.card("NCM1002").has("verified_at"));

        setOnline(true);
        waitFor(() -> IDApplication.getInstance().getDb().getAllMArkVerified().isEmpty());
        assertTrue(server.card("NCM1002").has("verified_at"));
    }
}
