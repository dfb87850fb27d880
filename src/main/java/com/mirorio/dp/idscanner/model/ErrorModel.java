package com.mirorio.dp.idscanner.model;

/**
 * Error body of a failed reply; only its message is shown.
 */
public class ErrorModel {

    String message;

    public String getMessage() {
        return message;
    }
}
