/*
 * Result event for a worker change request, carrying its EventCode in code.
 */
package com.jalranex.android.boldapp.usecase.changeworker.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class ChangeWorkerEvent extends IntentServiceEvent {
    public int code;

    public ChangeWorkerEvent(int code) {
        this.code = code;
    }
}
