/*
 * Shared strings: event names, entry and exit scan labels, and server base addresses; BASE_URL is
 * the one BaseActivity.init uses to build endPoints. The fields are public static and not final,
 * so any code can reassign them.
 */
package com.mirorio.dp.idscanner;

public class Constant {
    public static String EVENT_TYPE_DPBS = "Delhi Pradesh Booth Sammelan 2018";
    public static String EVENT_TYPE_MMRA = "Mahila Morcha Rashtriya Adhiveshan 2018";
    public static String EVENT_TYPE_NCM = "BJP National Convention";
    public static String SCAN_TYPE_ENTRY = "Entry";
    public static String SCAN_TYPE_EXIT = "Exit";


    public static String BASE_URL = "https://203.0.113.20/";

    public static String BASEURL_NCM = "https://203.0.113.10/council/public";

    public static String BASEURL_DPBS = "https://203.0.113.10/booth/public/";

    public static String BASEURL_MMRA = "https://203.0.113.10/events/public/";

}
