/*
 * Pairs an AttandanceModel with the boolean status of the response that carried it.
 */
package com.mirorio.dp.idscanner.model;

public class AttandanceModelResult {


    private boolean status;
    AttandanceModel data;


    public boolean isStatus() {
        return status;
    }

    public AttandanceModel getData() {
        return data;
    }
}
