package com.mirorio.dp.idscanner.model;

/**
 * Pairs a status flag with the scanned person's record; data is null for an unknown code.
 */
public class EventModelResult {

    private boolean status;
    EventModel data;

    public boolean isStatus() {
        return status;
    }

    public EventModel getData() {
        return data;
    }
}
