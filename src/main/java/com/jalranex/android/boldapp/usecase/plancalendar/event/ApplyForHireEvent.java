package com.jalranex.android.boldapp.usecase.plancalendar.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

/**
 * Posted when the apply call succeeds, with the server's raw reply in response, and when it fails,
 * with a failure code.
 */
public class ApplyForHireEvent extends IntentServiceEvent{
    public String response;
    /**
     * 0 on success; any other value is a failure code set by the service, which also fills
     * exception.
     */
    public int code;

    public ApplyForHireEvent() {

    }
}
