package com.mirorio.dp.idscanner.model;

/**
 * Pairs a status flag with the login method in data.
 */
public class EventTypeMethod {

    private boolean status;
    DataModel data;

    public boolean getStatus() {
        return status;
    }

    public DataModel getData() {
        return data;
    }
}
