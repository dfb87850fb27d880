/*
 * Read-only record of one person's entry for an event: numeric ids, phone, ref and tiny URLs,
 * name, level and designation, state and zila ids, a set of step timestamps, and the nested Event,
 * StateModel and ZilaModel. With no setters or constructor, values arrive only through reflection,
 * such as a JSON mapper.
 */
package com.mirorio.dp.idscanner.model;

public class EventModel {
    /**
     * The ids are floats, so a whole number such as 12 reads back as 12.0, and large values can
     * lose precision.
     */
    private float id;
    private float user_id;
    private float event_id;
    private String phone;
    private String ref_url;
    private String name;
    private String level;
    private String designation;
    /**
     * These two ids are strings, unlike the float ids above, so compare them as text.
     */
    private String state_id;
    private String zila_id;
    /**
     * Each step timestamp starts null, so a step missing from the response reads as null.
     */
    private String photo_url = null;
    private String opened_at = null;
    private String login_at = null;
    private String detail_submitted_at = null;
    private String photo_uploaded_at = null;
    private String icard_generated_at = null;
    private String deleted_at = null;
    private String created_at;
    private String updated_at;
    private String tiny_url;
    private String wrong_detail_marked_at = null;
    /**
     * The nested objects start null and stay null when the response omits them, so check them
     * before use.
     */
    Event event = null;
    private StateModel state = null;
    private ZilaModel zila = null;


    public float getId() {
        return id;
    }


    public float getUser_id() {
        return user_id;
    }

    public float getEvent_id() {
        return event_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getRef_url() {
        return ref_url;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getDesignation() {
        return designation;
    }

    public String getState_id() {
        return state_id;
    }

    public String getZila_id() {
        return zila_id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getOpened_at() {
        return opened_at;
    }

    public String getLogin_at() {
        return login_at;
    }

    public String getDetail_submitted_at() {
        return detail_submitted_at;
    }

    public String getPhoto_uploaded_at() {
        return photo_uploaded_at;
    }

    public String getIcard_generated_at() {
        return icard_generated_at;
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

    public String getTiny_url() {
        return tiny_url;
    }

    public String getWrong_detail_marked_at() {
        return wrong_detail_marked_at;
    }

    public Event getEvent() {
        return event;
    }

    public StateModel getState() {
        return state;
    }

    public ZilaModel getZila() {
        return zila;
    }
}
