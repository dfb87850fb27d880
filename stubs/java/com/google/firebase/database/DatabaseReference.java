package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Firebase's DatabaseReference: a path into the JSON tree that FirebaseDatabase
 * names. A listener gets the node at that path once, on the main thread; a failed read reaches
 * onCancelled.
 */
public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = System.getProperty("firebase.database.url");
                    if (url == null) {
                        throw new IllegalStateException("firebase.database.url is not set");
                    }
                    JsonElement node;
                    try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                        node = new JsonParser().parse(reader);
                    }
                    for (String key : path.split("/")) {
                        if (!key.isEmpty()) {
                            node = node.isJsonObject() && node.getAsJsonObject().has(key)
                                    ? node.getAsJsonObject().get(key) : JsonNull.INSTANCE;
                        }
                    }
                    final DataSnapshot snapshot = new DataSnapshot(node);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError(e));
                        }
                    });
                }
            }
        }).start();
        return listener;
    }
}
