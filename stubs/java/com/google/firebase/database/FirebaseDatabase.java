package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client, which can't be had here. It reads a local
 * copy of the database's JSON tree from the URL in the system property "firebase.database.url"
 * (stubs/' server serves one at /firebase.json; a file: URL works too).
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
