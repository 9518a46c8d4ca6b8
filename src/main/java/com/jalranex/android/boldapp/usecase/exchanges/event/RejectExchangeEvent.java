package com.jalranex.android.boldapp.usecase.exchanges.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

/**
 * Posted only after a successful reject call. Failures post no event.
 */
public class RejectExchangeEvent extends IntentServiceEvent {

    /**
     * The API's reply string, set before the event is posted.
     */
    public String response;

    public RejectExchangeEvent() {    }

}
