package com.mirorio.dp.idscanner.model;

import java.util.List;

/**
 * Pairs a status flag with the downloaded ID cards.
 */
public class EntryListResult {

    private boolean status;
    List<EntryModel> data;

    public boolean isStatus() {
        return status;
    }

    public List<EntryModel> getData() {
        return data;
    }
}
