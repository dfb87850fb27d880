package com.mirorio.dp.idscanner.model;

/**
 * Status of a login request.
 */
public class LoginResponse {

    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
