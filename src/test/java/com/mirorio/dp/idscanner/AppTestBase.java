/*
 * Gives every test a fresh app and helpers that drive it the way a user would. boot starts the
 * event server on a free port, then Host and the splash screen, and login and openEvent build on
 * it to reach the event list or an event whose cards are downloaded. Every wait goes through
 * Host.until, which steps the main looper and the clock and fails after twenty seconds with a
 * description of the screen. The helpers act on whichever activity is on top of Host's stack, so
 * each one assumes the expected screen is showing.
 */
package com.mirorio.dp.idscanner;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mirorio.dp.idscanner.store.Preferences;

import eventserver.EventServer;
import io.reactivex.schedulers.Schedulers;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app from its start against stubs/' event server, through Host, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The phone number that login types into the login screen.
     */
    static final String PHONE = "9876543210";

    EventServer server;
    Host host;

    @Before
    public void freshProcess() throws Exception {
        // A new process: Preferences holds the first context that it is given.
        Field instance = Preferences.class.getDeclaredField("sharedInstance");
        instance.setAccessible(true);
        // Without this reset, getInstance would keep returning the Preferences built on an earlier
        // test's context.
        instance.set(null, null);
        // Restarts the RxJava schedulers that the previous test's stopProcess shut down.
        Schedulers.start();
    }

    @After
    public void stopProcess() {
        // server is still null when a test failed before boot started it.
        if (server != null) {
            server.stop();
        }
        // Ends the network checks of this test's activities.
        Schedulers.shutdown();
    }

    /** Starts the server and the app, and waits until the splash screen has routed. */
    void boot(String loginMethod, boolean online) throws Exception {
        // A system property that the event server reads, the same one Start passes on, so it is
        // set before the server starts.
        System.setProperty("login.method", loginMethod);
        // Port 0 lets the system pick a free port; Host reads it back through server.url and
        // server.port.
        server = EventServer.start(0);
        host = new Host(server, online);
        relaunch();
    }

    void relaunch() {
        host.launch();
        // Waits only until the splash screen has left the top, whatever screen it routed to.
        waitFor(() -> !(host.top() instanceof SplashScreen));
    }

    EventListActivity login(boolean online) throws Exception {
        // With this login method the splash screen routes to LoginActivity, which the next wait
        // requires.
        boot("PHONE_AND_PASSWORD", online);
        waitFor(LoginActivity.class);
        type(R.id.phoneET, PHONE);
        type(R.id.passwordET, "secret123");
        click(R.id.loginBtn);
        return waitFor(EventListActivity.class);
    }

    /** Logs in, picks the event at this position and waits for its ID cards. */
    EventDetailActivty openEvent(int position, boolean online) throws Exception {
        login(online);
        RecyclerView events = host.top().findViewById(R.id.event_list_recyclerview);
        // Two event rows are expected, so position must be 0 or 1.
        waitFor(() -> events.getChildCount() == 2);
        events.getChildAt(position).performClick();
        EventDetailActivty detail = waitFor(EventDetailActivty.class);
        // The download is over once its progress dialog exists and is no longer showing; a null
        // dialog means the download has not begun.
        waitFor(() -> detail.mProgressDialog != null && !detail.mProgressDialog.isShowing());
        return detail;
    }

    <T extends Activity> T waitFor(Class<T> screen) {
        waitFor(() -> screen.isInstance(host.top()));
        // The cast holds because the wait has just seen an instance of screen on top.
        return screen.cast(host.top());
    }

    void waitFor(BooleanSupplier condition) {
        host.until(condition, 20000);
    }

    void waitForToast(String text) {
        // Only the latest toast is compared, so the same text shown before the action already
        // satisfies the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    void setOnline(boolean online) {
        host.setOnline(online);
        // isOffline changes only when the app's network check notices the proxy switch, so this
        // waits until it is the opposite of online.
        waitFor(() -> IDApplication.getInstance().isOffline != online);
    }

    /** What the scanner view hands the screen when the camera decodes a QR code. */
    void scan(String text) {
        ((ZXingScannerView.ResultHandler) host.top()).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    /**
     * Opens the drawer without animation, then runs the menu item's action as a tap on it would.
     */
    void pickFromDrawer(int item) {
        ((DrawerLayout) host.top().findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        ((NavigationView) host.top().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    void openScanner(int card) {
        // card is the id of a view on the current screen whose click opens the scanner.
        click(card);
        waitFor(MainActivity.class);
    }

    void scanToProfile(String text) {
        scan(text);
        waitFor(ProfileDetails.class);
    }

    void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    void click(int id) {
        host.top().findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }
}
