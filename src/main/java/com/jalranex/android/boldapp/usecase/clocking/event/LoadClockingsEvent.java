/*
 * Result of loading one day's clockings: the ClockingList on success and the result code set at
 * construction.
 */
package com.jalranex.android.boldapp.usecase.clocking.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.clockings.ClockingList;

public class LoadClockingsEvent extends IntentServiceEvent {

    public ClockingList clockingList;
    public int code;

    public LoadClockingsEvent(int code){
        this.code = code;
    }
}
