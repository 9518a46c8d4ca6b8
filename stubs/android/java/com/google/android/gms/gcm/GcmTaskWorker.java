// Stand-in for play-services-gcm (not served): the WorkManager worker that creates the scheduled GcmTaskService and runs its onRunTask.
package com.google.android.gms.gcm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class GcmTaskWorker extends Worker {

    static final String KEY_SERVICE = "gcm_task_service";
    static final String KEY_TAG = "gcm_task_tag";

    public GcmTaskWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        GcmTaskService service;
        try {
            service = Class.forName(getInputData().getString(KEY_SERVICE))
                    .asSubclass(GcmTaskService.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return Result.failure();
        }
        service.attach(getApplicationContext());
        service.onCreate();
        try {
            int result = service.onRunTask(new TaskParams(getInputData().getString(KEY_TAG)));
            if (result == GcmNetworkManager.RESULT_SUCCESS) {
                return Result.success();
            } else if (result == GcmNetworkManager.RESULT_RESCHEDULE) {
                return Result.retry();
            }
            return Result.failure();
        } finally {
            service.onDestroy();
        }
    }
}
