/*
 * Event carrying the result code given at construction and a PermissionsList that stays null until
 * assigned.
 */
package com.jalranex.android.boldapp.usecase.permission.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.permission.PermissionsList;

public class LoadPermissionsEvent extends IntentServiceEvent {

    public int code;

    public PermissionsList permissionsList;

    public LoadPermissionsEvent(int code) {
        this.code = code;
    }
}
