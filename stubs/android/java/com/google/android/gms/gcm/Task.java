// Stand-in for play-services-gcm (not served): what every scheduled task carries (service, tag and conditions).
package com.google.android.gms.gcm;

public abstract class Task {

    public static final int NETWORK_STATE_CONNECTED = 0;

    final Class<? extends GcmTaskService> service;
    final String tag;
    final int requiredNetwork;
    final boolean requiresCharging;
    final boolean updateCurrent;

    Task(Class<? extends GcmTaskService> service, String tag, int requiredNetwork,
         boolean requiresCharging, boolean updateCurrent) {
        this.service = service;
        this.tag = tag;
        this.requiredNetwork = requiredNetwork;
        this.requiresCharging = requiresCharging;
        this.updateCurrent = updateCurrent;
    }
}
