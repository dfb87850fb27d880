/*
 * Has the same three fields as MigrateBody but also a no-argument constructor, so it can be
 * created empty and filled later. An empty one has both state ids 0 and ref_url null.
 */
package com.mirorio.dp.idscanner.model;

public class MigrationModel {

    int target_state;
    int source_state;
    String ref_url;

    public MigrationModel() {
    }

    public int getTarget_state() {
        return target_state;
    }

    public void setTarget_state(int target_state) {
        this.target_state = target_state;
    }

    public int getSource_state() {
        return source_state;
    }

    public void setSource_state(int source_state) {
        this.source_state = source_state;
    }

    public String getRef_url() {
        return ref_url;
    }

    public void setRef_url(String ref_url) {
        this.ref_url = ref_url;
    }

    /**
     * Here too the target comes before the source, so a call with the two swapped still compiles.
     */
    public MigrationModel(int target_state, int source_state, String ref_url) {
        this.target_state = target_state;
        this.source_state = source_state;
        this.ref_url = ref_url;
    }

}
