/*
 * Read-only event record: a float id, a title, a banner URL, an icard placeholder and three
 * timestamps kept as strings. With no setters or constructor, its fields can be filled only by
 * reflection, such as a JSON mapper.
 */
package com.mirorio.dp.idscanner.model;

public class Event {
    private float id;
    private String title;
    private String banner_url;
    /**
     * The timestamps start null, so any one absent from the source stays null.
     */
    private String deleted_at = null;
    private String created_at = null;
    private String updated_at = null;
    private String icard_placeholder;

    public float getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getIcard_placeholder() {
        return icard_placeholder;
    }
}
