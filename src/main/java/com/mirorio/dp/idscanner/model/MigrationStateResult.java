package com.mirorio.dp.idscanner.model;

import java.util.List;

/**
 * The states an ID card can be in, as the server lists them.
 */
public class MigrationStateResult {

    List<StateMigrationModel> data;

    public List<StateMigrationModel> getData() {
        return data;
    }
}
