// Stand-in for play-services-gcm (not served): a Service whose onRunTask is run by GcmTaskWorker for each scheduled run.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives the instance its context, as the system does for a Service it starts. */
    void attach(Context context) {
        attachBaseContext(context);
    }
}
