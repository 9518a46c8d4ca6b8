// Stand-in for play-services-gcm (not served): schedules tasks as unique periodic WorkManager work run by GcmTaskWorker.
package com.google.android.gms.gcm;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context);
    }

    public void schedule(Task task) {
        PeriodicTask periodicTask = (PeriodicTask) task;
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(task.requiredNetwork == Task.NETWORK_STATE_CONNECTED
                        ? NetworkType.CONNECTED : NetworkType.NOT_REQUIRED)
                .setRequiresCharging(task.requiresCharging)
                .build();
        Data input = new Data.Builder()
                .putString(GcmTaskWorker.KEY_SERVICE, task.service.getName())
                .putString(GcmTaskWorker.KEY_TAG, task.tag)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(GcmTaskWorker.class,
                periodicTask.periodInSeconds, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .setInputData(input)
                .addTag(task.tag)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(task.tag,
                task.updateCurrent ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP,
                request);
    }
}
