/*
 * Holds one downloaded card. Every field, state_id and updated_at included, is a String exactly as
 * received. The getters and setters do no conversion or checking, so a field missing from the data
 * stays null.
 */
package com.mirorio.dp.idscanner.model;

/**
 * A downloaded ID card as stored in the local iCard table.
 */
public class EntryModel {

    String ref_url;
    String name;
    String designation;
    String state_id;
    String updated_at;

    public String getRef_url() {
        return ref_url;
    }

    public void setRef_url(String ref_url) {
        this.ref_url = ref_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
