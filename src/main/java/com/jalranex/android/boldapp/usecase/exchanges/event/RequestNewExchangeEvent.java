package com.jalranex.android.boldapp.usecase.exchanges.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

/**
 * Posted after the exchange request, with code 0 on success and the failure's code otherwise.
 */
public class RequestNewExchangeEvent extends IntentServiceEvent {

    /**
     * The API's reply string, set before the event is posted. Failure events leave it null.
     */
    public String response;
    /**
     * 0 on success. Otherwise 1, 3 or 4, set together with the exception.
     */
    public int code;

    public RequestNewExchangeEvent(){    }

}
