/*
 * Schedules FetchPermissionsAndCalendarService to run every six hours through GcmNetworkManager,
 * only while a network is connected and whether or not the device is charging.
 */
package com.jalranex.android.boldapp.usecase.background;

import android.content.Context;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;

public class BackgroundManager {

    private static final String PERIOD_TASK_TAG = "PermissionsAndCalendarPeriodicTask";

    public void startPermissionsAndCalendarPeriodicTask(Context context){
        GcmNetworkManager mGcmNetworkManager = GcmNetworkManager.getInstance(context);

        // setUpdateCurrent(true) with a fixed tag replaces an already scheduled task with that tag
        // instead of adding another, so repeated calls keep one task; setPersisted keeps it across
        // reboots.
        PeriodicTask periodicTask = new PeriodicTask.Builder()
                .setService(FetchPermissionsAndCalendarService.class)
                .setPeriod(6 * 60 * 60) // 6 hours
                .setTag(PERIOD_TASK_TAG)
                .setRequiredNetwork(com.google.android.gms.gcm.Task.NETWORK_STATE_CONNECTED)
                .setRequiresCharging(false)
                .setUpdateCurrent(true)
                .setPersisted(true)
                .build();

        mGcmNetworkManager.schedule(periodicTask);
    }
}
