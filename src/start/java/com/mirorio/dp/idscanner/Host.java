package com.mirorio.dp.idscanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import eventserver.EventServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Android's part, under Robolectric, for the start and the tests: it points the app at stubs/'
 * event server, runs the main looper in step with the clock, and opens each activity of the app
 * that the app starts, as Android would: the one below is paused, a finished one is destroyed and
 * hands its result to the activity that asked for it, and the one below it resumes.
 */
public class Host {

    private final EventServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> requesters = new ArrayList<>();

    public Host(EventServer server, boolean online) {
        this.server = server;
        Constant.BASE_URL = server.url();
        System.setProperty("firebase.database.url", server.url() + "firebase.json");
        setOnline(online);
        // The user allows the camera and the location when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * ReactiveNetwork's internet check goes through the JVM's http proxy: the event server answers
     * it, a closed port fails it.
     */
    public void setOnline(boolean online) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", online ? String.valueOf(server.port()) : "9");
    }

    /** Starts the app from its launcher activity. */
    public Activity launch() {
        open(Robolectric.buildActivity(SplashScreen.class), null);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app until nothing new has happened for quietMillis; returns the top activity. */
    public Activity settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
        }
        return top();
    }

    /** Runs the app until the condition holds; fails after timeoutMillis. */
    public void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out on " + describe());
            }
            step();
        }
    }

    /** One short step of time; true when an activity was opened or closed. */
    private boolean step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        boolean changed = false;
        Application application = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(application).getNextStartedActivity()) != null) {
            if (next.resolveActivityInfo(application.getPackageManager(), 0) != null) {
                open(Robolectric.buildActivity(activityClass(next), next), top());
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> finished = stack.remove(i);
                if (wasTop) {
                    finished.pause();
                }
                finished.stop().destroy();
                Activity requester = requesters.remove(i);
                if (requester != null && shadowOf(activity).getResultIntent() != null) {
                    shadowOf(requester).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private void open(ActivityController<? extends Activity> controller, Activity requester) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        boolean forResult = requester != null && shadowOf(requester).peekNextStartedActivityForResult() != null;
        if (forResult) {
            shadowOf(requester).getNextStartedActivityForResult();
        }
        stack.add(controller);
        requesters.add(forResult ? requester : null);
        controller.setup();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top screen's name, the texts it shows and the last toast. */
    public String describe() {
        StringBuilder text = new StringBuilder("Screen: " + (top() == null ? "none" : top().getClass().getSimpleName()) + "\nShows:");
        if (top() != null) {
            texts(top().getWindow().getDecorView(), text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            text.append("\nLast toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() > 0 || !(view instanceof EditText) ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append(" [").append(shown).append(']');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
