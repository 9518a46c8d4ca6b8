/*
 * Result of a paged exchange-list load, posted on EventBus: OK with exchangeList set, or a failure
 * code with the exception and no list.
 */
package com.jalranex.android.boldapp.usecase.exchanges.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.exchange.ExchangeList;

public class LoadExchangesEvent extends IntentServiceEvent {

    public ExchangeList exchangeList;
    public int code;

    public LoadExchangesEvent(int code) {
        this.code = code;
    }

}
