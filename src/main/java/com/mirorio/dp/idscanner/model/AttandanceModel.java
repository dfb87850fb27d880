/*
 * Holds attendance counts from a server response: total volunteers, icard downloads, and entries
 * and exits today, plus the number present now, kept as text.
 */
package com.mirorio.dp.idscanner.model;

public class AttandanceModel {

    int totalVolunteer;
    String presentNow;
    int icardDownloaded;
    int enteredToday;
    int exitsToday;

    public int getTotalVolunteer() {
        return totalVolunteer;
    }

    public int getIcardDownloaded() {
        return icardDownloaded;
    }


    public String getPresentNow() {
        return presentNow;
    }

    public int getEnteredToday() {
        return enteredToday;
    }

    public int getExitsToday() {
        return exitsToday;
    }
}
