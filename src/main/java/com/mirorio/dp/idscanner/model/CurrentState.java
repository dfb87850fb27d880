/*
 * Pairs a state name with its int id. The no-argument constructor leaves the name null and the id
 * 0 until the setters fill them.
 */
package com.mirorio.dp.idscanner.model;

public class CurrentState {

    String current_state_name;
    int current_state_id;

    /**
     * Takes the name first, then the id.
     */
    public CurrentState(String current_state_name, int current_state_id) {
        this.current_state_name = current_state_name;
        this.current_state_id = current_state_id;
    }

    public CurrentState() {
    }

    public String getCurrent_state_name() {
        return current_state_name;
    }

    public void setCurrent_state_name(String current_state_name) {
        this.current_state_name = current_state_name;
    }

    public int getCurrent_state_id() {
        return current_state_id;
    }

    public void setCurrent_state_id(int current_state_id) {
        this.current_state_id = current_state_id;
    }
}
