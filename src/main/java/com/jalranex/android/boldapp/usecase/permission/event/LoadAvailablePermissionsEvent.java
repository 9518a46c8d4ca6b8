/*
 * Event carrying the result code given at construction and an AvailablePermissionList that stays
 * null until it is assigned.
 */
package com.jalranex.android.boldapp.usecase.permission.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.permission.AvailablePermissionList;

public class LoadAvailablePermissionsEvent extends IntentServiceEvent {

    public int code;

    public AvailablePermissionList availablePermissionList;

    public LoadAvailablePermissionsEvent(int code) {
        this.code = code;
    }
}
