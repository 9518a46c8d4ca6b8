/*
 * Event for a contract PDF download: the constructor sets the status code, and path is assigned
 * separately.
 */
package com.jalranex.android.boldapp.usecase.contracts.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class DownloadContractPdfEvent extends IntentServiceEvent {
    public int code;
    public String path;

    public DownloadContractPdfEvent(int code) {
        this.code = code;
    }
}
