package com.mirorio.dp.idscanner.model;

/**
 * Body of an entry or exit scan: the scanned code and where it was scanned.
 */
public class CodeModel {

    String code;
    double latitude;
    double longitude;

    public CodeModel(String code, double latitude, double longitude) {
        this.code = code;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
