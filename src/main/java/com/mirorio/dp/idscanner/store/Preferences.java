/*
 * Stores user profile and app settings as strings in one private SharedPreferences file named by
 * SHARED_PREF_NAME, behind a single lazily created instance. Callers get the instance through
 * getInstance and then call paired set/get methods. Each of those methods reopens the named file
 * through the context saved at creation, then reads or writes one key from Keys. Getters return
 * null for a key that was never written or has been removed by LogOut, which wipes every key in
 * that file at once.
 */
package com.mirorio.dp.idscanner.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    /**
     * Created on the first getInstance call and kept for the life of the process; nothing
     * synchronizes its creation.
     */
    private static Preferences sharedInstance;
    /**
     * The constructor sets this to the default preferences, but every accessor overwrites it with
     * the named file before use, so the default file is never read or written through it.
     */
    private SharedPreferences sharedPreferences;
    public static final String SHARED_PREF_NAME = "SharedPref";
    /**
     * Holds the context from the first getInstance call; contexts passed on later calls are
     * ignored because the instance already exists.
     */
    private static Context mCtx;
    private static final String TAG_TOKEN = "tagtoken";


    /**
     * Lazy, unsynchronized creation: the first caller's context is the one that all later reads
     * and writes use.
     */
    public static Preferences getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new Preferences(context);
        }
        return sharedInstance;
    }

    private Preferences(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mCtx = context;
    }
    /**
     * Key names are case-sensitive, so NAME ("NAME") and EVENT_NAME ("name") address separate
     * entries, as do LOGINID ("login") and LOGIN_OFFLINE ("loginoffline").
     */
    private class Keys {
        public static final String NAME = "NAME";
        public static final String STATE = "STATE";
        public static final String LOGINID = "login";
        public static final String LOGIN_OFFLINE = "loginoffline";
        public static final String EVENT_NAME = "name";
        public static final String BASE_URL = "base_url";
        public static final String FIRST_TIME = "firsttime";

        public static final String PHOTO_URL = "PHOTO_URL";
        public static final String DESIGNATION = "DESIGNATION";
        public static final String LEVEL = "LEVEL";


    }


    /**
     * Returns true without checking the outcome, because apply queues the disk write and reports
     * nothing back; a getName call right after still sees the new value from memory.
     */
    public boolean setName(String name) {
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.NAME,name);
        editor.apply();
        return true;
    }

    public String getName() {
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Keys.NAME, null);
    }
    public boolean setState_name(String STATE) {
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.STATE,STATE);
        editor.apply();
        return true;
    }

    public String getState_name() {
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Keys.STATE, null);
    }
    public boolean setLogin_id(String LOGINID) {
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.LOGINID,LOGINID);
        editor.apply();
        return true;
    }

    public String getLogin_id() {
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Keys.LOGINID, null);
    }
    /**
     * Writes under LOGIN_OFFLINE rather than LOGINID, so setLogin and setLogin_id keep two
     * independent values.
     */
    public boolean setLogin(String LOGINID) {
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.LOGIN_OFFLINE,LOGINID);
        editor.apply();
        return true;
    }

    public String getLogin() {
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Keys.LOGIN_OFFLINE, null);
    }


    public void setEvent_name(String name){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.EVENT_NAME,name);
        editor.apply();

        editor.commit();
    }
    public String getEvent_name(){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Keys.EVENT_NAME,null);
    }
    public void setBase_url(String base_url){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.BASE_URL,base_url);
        editor.apply();

        editor.commit();
    }
    public String getBase_url(){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Keys.BASE_URL,null);
    }
    /**
     * The flag is kept as a string, so callers compare text; before the first write,
     * getIsFirst_time returns null.
     */
    public void setIsFirst_time(String isFirst){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.FIRST_TIME,isFirst);
        editor.apply();

        editor.commit();
    }
    public String getIsFirst_time(){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Keys.FIRST_TIME,null);
    }
    /**
     * Stored under the PHOTO_URL key; the method and parameter names differ from the key but refer
     * to the same entry read by getPic_url.
     */
    public boolean setPic_url(String PIC_URL){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.PHOTO_URL,PIC_URL);
        editor.apply();
        return true;
    }
    public String getPic_url(){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Keys.PHOTO_URL,null);

    }

    public boolean setDesignation(String DESG){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.DESIGNATION,DESG);
        editor.apply();
        return true;
    }

    public String getDesignation(){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Keys.DESIGNATION,null);

    }public boolean setLevel(String LEVEL){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Keys.LEVEL,LEVEL);
        editor.apply();
        return true;
    }
    public String getLevel(){
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Keys.LEVEL,null);

    }




    /**
     * Clears every key in the named file, not only login data, so the base URL, first-time flag
     * and profile fields are removed too. commit writes synchronously before returning, so any
     * read made afterwards returns null.
     */
    public void LogOut() {
        sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();


    }

}
