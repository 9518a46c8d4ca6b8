/*
 * Event carrying a contracts-load status code, set by the constructor, and a ContractsList that
 * stays null until the producer assigns it.
 */
package com.jalranex.android.boldapp.usecase.contracts.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.contracts.ContractsList;

public class LoadContractsEvent extends IntentServiceEvent {
    public int code;
    public ContractsList contractsList;

    public LoadContractsEvent(int code) {
        this.code = code;
    }
}
