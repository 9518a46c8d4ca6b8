package com.jalranex.android.boldapp;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Host part (not app code): WorkManager's share under Robolectric. Robolectric starts no content provider, so
 * WorkManager is initialised here as the merged androidx.startup provider does at process start; a work that is
 * due is run as WorkManager runs it: its worker, made by the factory, with its input, on a background thread.
 */
public final class WorkHost {
    private WorkHost() {
    }

    /** Once per test process (the test's application); later calls keep the WorkManager already started. */
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl started = WorkManagerImpl.getInstance();
        if (started != null && started.getApplicationContext() == app) {
            return;
        }
        // Workers run only when a test says their work is due (run below), never on WorkManager's own threads.
        Configuration configuration = new Configuration.Builder().setExecutor(command -> { }).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** The enqueued work of this unique name, or null when there is none. */
    public static WorkSpec scheduled(String uniqueName) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(uniqueName).get();
        if (infos.size() != 1 || infos.get(0).getState() != WorkInfo.State.ENQUEUED) {
            return null;
        }
        return Executors.newSingleThreadExecutor().submit(() -> workManager.getWorkDatabase().workSpecDao()
                .getWorkSpec(infos.get(0).getId().toString())).get();
    }

    public static ListenableWorker.Result run(WorkSpec work) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        Configuration configuration = workManager.getConfiguration();
        WorkerParameters parameters = new WorkerParameters(UUID.fromString(work.id), work.input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), workManager.getWorkTaskExecutor(),
                configuration.getWorkerFactory(), null, null);
        ListenableWorker.Result result = configuration.getWorkerFactory()
                .createWorkerWithDefaultFallback(app, work.workerClassName, parameters).startWork().get(60, TimeUnit.SECONDS);
        AppHost.idle();
        return result;
    }
}
