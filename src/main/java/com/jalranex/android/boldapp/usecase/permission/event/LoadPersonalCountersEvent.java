/*
 * Event carrying the result code given at construction and a PersonalCountesrList that stays null
 * until it is assigned.
 */
package com.jalranex.android.boldapp.usecase.permission.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.permission.PersonalCountesrList;

public class LoadPersonalCountersEvent extends IntentServiceEvent {


    public int code;

    public PersonalCountesrList personalCountesrList;

    public LoadPersonalCountersEvent(int code) {
        this.code = code;
    }
}
