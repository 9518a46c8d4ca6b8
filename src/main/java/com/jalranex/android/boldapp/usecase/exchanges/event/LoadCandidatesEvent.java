/*
 * Result of a candidate-list load, posted on EventBus: OK with candidateList set, or a failure
 * code with the exception and no list.
 */
package com.jalranex.android.boldapp.usecase.exchanges.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.exchange.CandidateList;

public class LoadCandidatesEvent extends IntentServiceEvent {

    public CandidateList candidateList;
    public int code;

    public LoadCandidatesEvent(int code) {
        this.code = code;
    }
}
