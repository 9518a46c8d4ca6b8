/*
 * Carries a loaded Schedule together with the result code passed to its constructor.
 */
package com.jalranex.android.boldapp.usecase.clocking.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.clockings.Schedule;

public class LoadScheduleEvent extends IntentServiceEvent {
    public Schedule schedule;
    public int code;

    public LoadScheduleEvent(int code){
        this.code = code;
    }
}
