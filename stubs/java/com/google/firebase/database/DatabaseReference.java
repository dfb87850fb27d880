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
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's DatabaseReference: a path into the JSON tree that FirebaseDatabase
 * names. A listener gets the node at that path once, on the main thread, unless it has been
 * removed by then; a failed read reaches onCancelled.
 */
public class DatabaseReference {

    /**
     * One static set serves every reference, so a listener removed through any reference, even one
     * on another path, stops its pending delivery. The Firebase client removes a listener only
     * from the location it was added to.
     */
    private static final Set<ValueEventListener> listeners = Collections.synchronizedSet(new HashSet<ValueEventListener>());

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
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
                            if (listeners.contains(listener)) {
                                listener.onDataChange(snapshot);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listeners.contains(listener)) {
                                listener.onCancelled(new DatabaseError(e));
                            }
                        }
                    });
                }
            }
        }).start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
