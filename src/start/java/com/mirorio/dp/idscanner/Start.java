package com.mirorio.dp.idscanner;

import eventserver.EventServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (see README): starts stubs/' event server on this machine and runs the app from
 * SplashScreen under Robolectric until it waits for the user, then prints the screen it reached
 * and what that screen shows. Settings: -Donline=true runs it online, -Dlogin.method and
 * -Dserver.port are the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        EventServer server = EventServer.start(Integer.getInteger("server.port", 8089));
        System.out.println("Event server at " + server.url() + (Boolean.getBoolean("online") ? " (online)" : " (offline)"));
        Host host = new Host(server, Boolean.getBoolean("online"));
        host.launch();
        host.settle(5000);
        System.out.println(host.describe());
        server.stop();
    }
}
