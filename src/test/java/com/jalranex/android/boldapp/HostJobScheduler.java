package com.jalranex.android.boldapp;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayDeque;

/**
 * Host part (not app code): Robolectric's JobScheduler records the JobInfo of JobIntentService.enqueueWork
 * but drops its work item. This shadow keeps each item so that AppHost can run it, as Android would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class HostJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final ArrayDeque<Object[]> QUEUE = new ArrayDeque<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (QUEUE) {
            QUEUE.add(new Object[]{job.getService(), work.getIntent(), RuntimeEnvironment.getApplication()});
        }
        return super.enqueue(job, work);
    }

    /** The oldest work queued in this test's application as {service component, intent}, or null. */
    static Object[] next() {
        synchronized (QUEUE) {
            Object[] item;
            while ((item = QUEUE.poll()) != null && item[2] != RuntimeEnvironment.getApplication()) {
                // Left by an earlier test: its process is gone.
            }
            return item;
        }
    }


    static ComponentName service(Object[] item) {
        return (ComponentName) item[0];
    }

    static Intent intent(Object[] item) {
        return (Intent) item[1];
    }
}
