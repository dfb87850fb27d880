package com.mirorio.dp.idscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.mirorio.dp.idscanner.model.EventResponse;
import com.mirorio.dp.idscanner.store.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SplashAndLoginTest extends AppTestBase {

    @Test
    public void splashMirrorsTheFirebaseEventsAndAsksForALoginWithNoneSaved() throws Exception {
        waitFor(LoginActivity.class, boot("PHONE_AND_PASSWORD", true));
        List<String> names = new ArrayList<>();
        for (EventResponse event : IDApplication.getInstance().getDb().getAllEvents()) {
            names.add(event.getEvent_name() + " " + event.getEvent_base_url());
        }
        assertEquals(List.of("National Council Meet " + server.url() + "ncm/", "State Volunteers Summit " + server.url() + "summit/"), names);
    }

    @Test
    public void rightPasswordOpensTheEventListAndTheNextStartSkipsTheLogin() throws Exception {
        login(true);
        assertEquals(PHONE, Preferences.getInstance(host.top()).getLogin());
        waitFor(EventListActivity.class, relaunch());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        waitFor(LoginActivity.class, boot("PHONE_AND_PASSWORD", true));
        type(R.id.phoneET, PHONE);
        type(R.id.passwordET, "wrong");
        click(R.id.loginBtn);
        waitForToast("Invalid phone number or password");
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(Preferences.getInstance(host.top()).getLogin());
    }

    @Test
    public void offlineTheLoginScreenIsShownWhateverTheMethod() throws Exception {
        waitFor(LoginActivity.class, boot("SMS", false));
    }

    @Test
    public void smsSignInOfAKnownPhoneOpensTheEventListAndIsSaved() throws Exception {
        waitFor(AccountKitActivity.class, boot("SMS", true));
        signIn("1111111111");
        waitForToast("Phone Number Not Found");
        waitFor(AccountKitActivity.class, null);
        signIn(PHONE);
        waitFor(EventListActivity.class, null);
        assertEquals(PHONE, Preferences.getInstance(host.top()).getLogin_id());
        waitFor(EventListActivity.class, relaunch());
    }

    @Test
    public void cancellingTheSmsSignInClosesTheApp() throws Exception {
        waitFor(AccountKitActivity.class, boot("SMS", true));
        host.top().onBackPressed();
        waitFor(() -> host.top() == null);
    }

    private void signIn(String phone) {
        EditText number = host.top().findViewById(android.R.id.edit);
        number.setText(phone);
        ((Button) host.top().findViewById(android.R.id.button1)).performClick();
    }
}
