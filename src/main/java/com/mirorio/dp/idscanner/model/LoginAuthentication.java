package com.mirorio.dp.idscanner.model;

/**
 * Status of a login request.
 */
public class LoginAuthentication {

    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
