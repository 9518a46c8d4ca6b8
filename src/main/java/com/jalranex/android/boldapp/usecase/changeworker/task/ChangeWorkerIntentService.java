/*
 * Asks the API, on a background job, to switch the stored user to another worker ID and announces
 * the result over EventBus. launchService puts the ID in an Intent and enqueues it. onHandleWork
 * loads the stored user, sends the request, saves the user the API returns and posts an OK
 * ChangeWorkerEvent. On failure it posts an event with the matching EventCode and the exception
 * instead.
 */
package com.jalranex.android.boldapp.usecase.changeworker.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.changeworker.event.ChangeWorkerEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.JobIntentID;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

public class ChangeWorkerIntentService extends JobIntentService {

    public static final int JOB_ID = JobIntentID.CHANGE_WORKER_ID;

    private static final String EXTRA_WORKER_ID = "extraWorkerId";

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, ChangeWorkerIntentService.class, JOB_ID, work);
    }

    public static void launchService(Context context, int workerId) {
        Intent work = new Intent(context, ChangeWorkerIntentService.class);
        work.putExtra(EXTRA_WORKER_ID, workerId);
        enqueueWork(context, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // When no user is stored the job ends silently, posting no event.
        User user = PrefsManager.loadUser(this);
        if (user != null) {
            try {
                APIClient apiClient = Flavors.getAPIClient(this);
                // A missing extra gives -1, which is still sent to the API as is.
                int workerId = intent.getIntExtra(EXTRA_WORKER_ID, -1);
                // The returned user replaces the stored one only when the request succeeds; any
                // exception leaves the saved user unchanged.
                user = apiClient.requestChangeWorkerId(user, workerId);
                // Save as the new user
                PrefsManager.saveUser(this, user);
                EventBus.getDefault().post(new ChangeWorkerEvent(EventCode.OK));
            } catch (WrongCredentialsException e) {
                postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (ServerDownException e) {
                postEvent(e, EventCode.ERROR_SERVER_DOWN);
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (NoInternetException e) {
                // No-connection failures are posted but not recorded to Crashlytics, unlike the
                // other branches.
                postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            } catch (Exception e) {
                postEvent(e, EventCode.ERROR_UNKNOWN);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Same shape as the OK path, but the event also carries the exception for subscribers.
     */
    private void postEvent(Exception e, int resultCode) {
        ChangeWorkerEvent event = new ChangeWorkerEvent(resultCode);
        event.exception = e;
        EventBus.getDefault().post(event);
    }
}
