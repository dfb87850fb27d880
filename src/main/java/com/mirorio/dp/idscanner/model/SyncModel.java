/*
 * Pairs a ref_url with an event type, an entry type and an int isupdated value. It has getters,
 * setters, an empty constructor and a full one.
 */
package com.mirorio.dp.idscanner.model;

public class SyncModel {

    String ref_url;
    String eventType;
    String entryType;
    /**
     * An int, not a boolean; the empty constructor leaves it 0 and the other fields null.
     */
    int isupdated;


    public String getRef_url() {
        return ref_url;
    }

    public void setRef_url(String ref_url) {
        this.ref_url = ref_url;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEntryType() {
        return entryType;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public int getIsupdated() {
        return isupdated;
    }

    public void setIsupdated(int isupdated) {
        this.isupdated = isupdated;
    }

    public SyncModel() {
    }

    /**
     * The arguments follow field order: ref_url, eventType, entryType, then isupdated.
     */
    public SyncModel(String ref_url, String eventType, String entryType,int isupdated) {
        this.ref_url = ref_url;
        this.eventType = eventType;
        this.entryType = entryType;
        this.isupdated = isupdated;
    }

}
