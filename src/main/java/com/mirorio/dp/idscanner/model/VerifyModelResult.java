package com.mirorio.dp.idscanner.model;

/**
 * Status of a verification request.
 */
public class VerifyModelResult {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
