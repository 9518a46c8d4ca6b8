/*
 * Result of an exchange-config load, posted on EventBus: OK with exchangeConfig from preferences
 * or the API, or a failure code with the exception.
 */
package com.jalranex.android.boldapp.usecase.exchanges.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.exchange.ExchangeConfig;

public class LoadExchangeConfigEvent extends IntentServiceEvent {

    public ExchangeConfig exchangeConfig;
    public int code;

    public LoadExchangeConfigEvent(int code) {
        this.code = code;
    }
}
