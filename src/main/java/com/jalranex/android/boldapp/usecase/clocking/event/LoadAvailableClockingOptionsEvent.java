/*
 * Result of loading the available clocking options: the list on success, plus a result code
 * supplied at construction.
 */
package com.jalranex.android.boldapp.usecase.clocking.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.clockings.ClockingOptionList;

public class LoadAvailableClockingOptionsEvent extends IntentServiceEvent {
    public ClockingOptionList clockingOptionList;
    public int code;

    public LoadAvailableClockingOptionsEvent(int code){
        this.code = code;
    }
}
