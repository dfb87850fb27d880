package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError: why the local copy could not be read.
 */
public class DatabaseError {

    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    public RuntimeException toException() {
        return new RuntimeException(cause.getMessage(), cause);
    }
}
