// Stand-in for play-services-gcm (not served): the parameters a GcmTaskService run receives (the task's tag).
package com.google.android.gms.gcm;

public class TaskParams {

    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
