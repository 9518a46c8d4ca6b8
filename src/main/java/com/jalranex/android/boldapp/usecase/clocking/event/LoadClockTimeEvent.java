/*
 * Result of fetching the clock time: the ClockTime on success and the result code given when
 * created.
 */
package com.jalranex.android.boldapp.usecase.clocking.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.clockings.ClockTime;

@Deprecated
public class LoadClockTimeEvent extends IntentServiceEvent {

    public ClockTime clockTime;
    public int code;

    public LoadClockTimeEvent(int code){
        this.code = code;
    }
}
