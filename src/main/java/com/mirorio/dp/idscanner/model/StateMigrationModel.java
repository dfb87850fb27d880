/*
 * A read-only state id and name, exposed through getID and getStateName.
 */
package com.mirorio.dp.idscanner.model;

public class StateMigrationModel {

    int id;
    String name;

    public int getID() {
        return id;
    }

    public String getStateName() {
        return name;
    }
}
