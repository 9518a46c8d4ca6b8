/*
 * Event carrying a signature-send status code, set by the constructor, plus an errorMessage that
 * stays null until assigned.
 */
package com.jalranex.android.boldapp.usecase.contracts.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class SendSignatureContractEvent extends IntentServiceEvent {
    public int code;
    public String errorMessage;

    public SendSignatureContractEvent(int code) {
        this.code = code;
    }
}
