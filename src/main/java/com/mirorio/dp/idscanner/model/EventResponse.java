/*
 * Event entry read from the Firebase "dummyevent" node, which SplashScreen copies into the local
 * database. It holds a name, a banner image URL, a base URL and a Long id. Firebase fills it
 * through the no-argument constructor and the setters, and @IgnoreExtraProperties lets it skip
 * keys that match no property.
 */
package com.mirorio.dp.idscanner.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class EventResponse {

    private String event_name;
    private String event_banner;
    private String event_base_url;



    /**
     * A boxed Long, so a missing id stays null instead of 0.
     */
    private Long id;

    public EventResponse() {
        // Default constructor required for calls to DataSnapshot.getValue(EventResponse.class)
    }

    /**
     * The arguments run id, name, base URL, then banner, which differs from the field order.
     * Swapping the last two still compiles but mixes the two URLs.
     */
    public EventResponse(Long id, String event_name, String event_base_url,String event_banner) {
        this.id = id;
        this.event_name = event_name;
        this.event_base_url = event_base_url;
        this.event_banner = event_banner;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEvent_banner() {
        return event_banner;
    }

    public void setEvent_banner(String event_banner) {
        this.event_banner = event_banner;
    }

    public String getEvent_base_url() {
        return event_base_url;
    }

    public void setEvent_base_url(String event_base_url) {
        this.event_base_url = event_base_url;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }
}
