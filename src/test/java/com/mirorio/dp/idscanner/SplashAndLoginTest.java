/*
 * Runs the app from a cold start through splash and login. boot chooses the login method the
 * server reports and whether the network is up, and relaunch starts again with what was saved.
 * Password login goes through the server's app/auth/login route, while SMS sign-in goes through
 * AccountKitActivity and then the server's app/login check of the phone. Each success is saved in
 * Preferences, so the next start opens the event list.
 */
package com.mirorio.dp.idscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.mirorio.dp.idscanner.model.EventResponse;
import com.mirorio.dp.idscanner.store.Preferences;

import eventserver.EventServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SplashAndLoginTest extends AppTestBase {

    @Test
    public void splashMirrorsTheFirebaseEventsAndAsksForALoginWithNoneSaved() throws Exception {
        boot("PHONE_AND_PASSWORD", true);
        waitFor(LoginActivity.class);
        List<String> names = new ArrayList<>();
        for (EventResponse event : IDApplication.getInstance().getDb().getAllEvents()) {
            names.add(event.getEvent_name() + " " + event.getEvent_base_url());
        }
        // The Firebase tree that the server serves prefixes each event's base URL with the
        // server's own address, so the stored URLs end in the server's paths.
        assertEquals(List.of("National Council Meet " + server.url() + "ncm/", "State Volunteers Summit " + server.url() + "summit/"), names);
    }

    @Test
    public void unreachableEventServerAtTheStartSaysSoAndOpensTheLogin() throws Exception {
        Path tree = Files.createTempFile("firebase", ".json");
        tree.toFile().deleteOnExit();
        // A hand-written tree replaces the served one. Its only event points at a loopback port
        // where the test expects nothing to answer, and the splash reports that as a server error.
        Files.writeString(tree, "{\"dummyevent\": {\"event1\": {\"id\": 1, \"event_name\": \"Closed\","
                + " \"event_base_url\": \"http://127.0.0.1:9/\", \"event_banner\": \"\"}}}");
        server = EventServer.start(0);
        host = new Host(server, true);
        // DatabaseReference reads whatever URL this property holds, here a file: URL.
        System.setProperty("firebase.database.url", tree.toUri().toString());
        relaunch();
        waitForToast("Server Error");
        waitFor(LoginActivity.class);
    }

    @Test
    public void rightPasswordOpensTheEventListAndTheNextStartSkipsTheLogin() throws Exception {
        login(true);
        assertEquals(PHONE, Preferences.getInstance(host.top()).getLogin());
        relaunch();
        waitFor(EventListActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        boot("PHONE_AND_PASSWORD", true);
        waitFor(LoginActivity.class);
        type(R.id.phoneET, PHONE);
        type(R.id.passwordET, "wrong");
        click(R.id.loginBtn);
        // The server answers a wrong password with 401 and this message, and the toast shows the
        // message as it is.
        waitForToast("Invalid phone number or password");
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(Preferences.getInstance(host.top()).getLogin());
    }

    @Test
    public void offlineTheLoginScreenIsShownWhateverTheMethod() throws Exception {
        boot("SMS", false);
        waitFor(LoginActivity.class);
    }

    @Test
    public void smsSignInOfAKnownPhoneOpensTheEventListAndIsSaved() throws Exception {
        boot("SMS", true);
        waitFor(AccountKitActivity.class);
        signIn("1111111111");
        // The server's app/login answers 404 with this message for a phone that no user has, and
        // the app brings the sign-in screen back.
        waitForToast("Phone Number Not Found");
        waitFor(AccountKitActivity.class);
        signIn(PHONE);
        waitFor(EventListActivity.class);
        assertEquals(PHONE, Preferences.getInstance(host.top()).getLogin_id());
        relaunch();
        waitFor(EventListActivity.class);
    }

    @Test
    public void cancellingTheSmsSignInClosesTheApp() throws Exception {
        boot("SMS", true);
        waitFor(AccountKitActivity.class);
        host.top().onBackPressed();
        waitFor(() -> host.top() == null);
        // The closed screens no longer check the network.
        host.setOnline(false);
        host.settle(3000);
        assertFalse(IDApplication.getInstance().isOffline);
    }

    private void signIn(String phone) {
        // These are the ids that AccountKitActivity gives its number field and its Next button.
        EditText number = host.top().findViewById(android.R.id.edit);
        number.setText(phone);
        ((Button) host.top().findViewById(android.R.id.button1)).performClick();
    }
}
