/*
 * Carries a target state id, a source state id and a ref_url. With no no-argument constructor, it
 * can be built only with all three values.
 */
package com.mirorio.dp.idscanner.model;

public class MigrateBody {

    int target_state;
    int source_state;
    String ref_url;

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
     * The target comes before the source, so a call with the two swapped still compiles.
     */
    public MigrateBody(int target_state, int source_state, String ref_url) {
        this.target_state = target_state;
        this.source_state = source_state;
        this.ref_url = ref_url;
    }

}
