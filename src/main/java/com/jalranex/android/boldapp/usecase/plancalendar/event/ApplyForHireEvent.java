package com.jalranex.android.boldapp.usecase.plancalendar.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

/**
 * Posted only when the apply call succeeds, with the server's raw reply in response.
 */
public class ApplyForHireEvent extends IntentServiceEvent{
    public String response;

    public ApplyForHireEvent() {

    }
}
