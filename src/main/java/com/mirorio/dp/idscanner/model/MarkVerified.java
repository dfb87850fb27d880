/*
 * Holds one offline verification as four strings: the card's code, the time and both coordinates.
 * The empty constructor leaves every field null for the setters to fill, while the other sets all
 * four at once without checking them.
 */
package com.mirorio.dp.idscanner.model;

/**
 * A verification made offline: the card's code, the local time and the coordinates as text.
 */
public class MarkVerified {

    String code;
    String time;
    String lat;
    String lng;

    public MarkVerified() {
    }

    public MarkVerified(String code, String time, String lat, String lng) {
        this.code = code;
        this.time = time;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
