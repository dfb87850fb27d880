package com.mirorio.dp.idscanner.model;

/**
 * The state nested in an EventModel.
 */
public class StateModel {

    String name;

    public String getName() {
        return name;
    }
}
