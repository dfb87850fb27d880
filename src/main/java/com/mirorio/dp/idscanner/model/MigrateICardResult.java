package com.mirorio.dp.idscanner.model;

/**
 * Status of a migration request.
 */
public class MigrateICardResult {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
