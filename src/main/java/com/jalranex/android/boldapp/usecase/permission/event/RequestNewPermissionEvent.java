/*
 * Event with no constructor arguments; its response string stays null until assigned.
 */
package com.jalranex.android.boldapp.usecase.permission.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class RequestNewPermissionEvent extends IntentServiceEvent {

    public String response;

    public RequestNewPermissionEvent() {
    }

}
