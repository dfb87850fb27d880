package com.mirorio.dp.idscanner.model;

/**
 * The zila nested in an EventModel.
 */
public class ZilaModel {

    String name;

    public String getName() {
        return name;
    }
}
