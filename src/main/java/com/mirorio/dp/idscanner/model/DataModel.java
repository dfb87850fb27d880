package com.mirorio.dp.idscanner.model;

/**
 * The login method the server asks for, such as PHONE_AND_PASSWORD.
 */
public class DataModel {

    String method;

    public String getMethod() {
        return method;
    }
}
