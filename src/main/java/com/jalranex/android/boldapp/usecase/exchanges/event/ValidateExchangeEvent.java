package com.jalranex.android.boldapp.usecase.exchanges.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

/**
 * Posted only after a successful validate call. Failures post no event.
 */
public class ValidateExchangeEvent extends IntentServiceEvent {

    /**
     * The API's reply string, set before the event is posted.
     */
    public String response;

    public ValidateExchangeEvent(){    }

}
