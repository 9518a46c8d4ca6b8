/*
 * Event carrying a response string that stays null until assigned.
 */
package com.jalranex.android.boldapp.usecase.permission.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class CancelFormEvent extends IntentServiceEvent {

    public String response;

    public CancelFormEvent() {
    }

}
