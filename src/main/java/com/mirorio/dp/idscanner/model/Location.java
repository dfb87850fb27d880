package com.mirorio.dp.idscanner.model;

/**
 * Body of a verification: where the card was verified.
 */
public class Location {

    double latitude;
    double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
