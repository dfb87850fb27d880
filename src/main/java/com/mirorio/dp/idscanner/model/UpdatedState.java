/*
 * Same shape as CurrentState, a state name paired with an int id, under update_ names. The empty
 * constructor leaves the name null and the id 0 until the setters run.
 */
package com.mirorio.dp.idscanner.model;

public class UpdatedState {

    String update_state_name;
    int update_state_id;

    public UpdatedState() {
    }

    /**
     * Takes the name first, then the id.
     */
    public UpdatedState(String update_state_name, int update_state_id) {
        this.update_state_name = update_state_name;
        this.update_state_id = update_state_id;
    }

    public String getUpdate_state_name() {
        return update_state_name;
    }

    public void setUpdate_state_name(String update_state_name) {
        this.update_state_name = update_state_name;
    }

    public int getUpdate_state_id() {
        return update_state_id;
    }

    public void setUpdate_state_id(int update_state_id) {
        this.update_state_id = update_state_id;
    }
}
