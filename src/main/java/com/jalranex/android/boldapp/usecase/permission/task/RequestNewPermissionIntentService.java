package com.jalranex.android.boldapp.usecase.permission.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.usecase.permission.event.RequestNewPermissionEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;

import org.greenrobot.eventbus.EventBus;

/**
 * Submits a new permission request for one incidence type, date range and comment, then posts the
 * server response in a RequestNewPermissionEvent.
 */
public class RequestNewPermissionIntentService extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    public static final int JOB_ID = 22;
    // Intent params
    private static final String ID_INCIDENCE = "idIncidence";
    private static final String START_DATE = "startDate";
    private static final String END_DATE = "endDate";
    private static final String COMMENT = "comment";

    public RequestNewPermissionIntentService() {}

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RequestNewPermissionIntentService.class, JOB_ID, work);
    }

    public static void launchService(Context context, int idIncidence, String startDate, String endDate, String comment) {
        Intent intent = new Intent(context, RequestNewPermissionIntentService.class);
        intent.putExtra(ID_INCIDENCE, idIncidence);
        intent.putExtra(START_DATE, startDate);
        intent.putExtra(END_DATE, endDate);
        intent.putExtra(COMMENT, comment);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // 9999 is used when the intent has no incidence id. launchService always sets it.
        int idIncidence = intent.getIntExtra(ID_INCIDENCE, 9999);
        // The string extras come back null if they are absent, and they are passed to the API as
        // they are.
        String startDate = intent.getStringExtra(START_DATE);
        String endDate = intent.getStringExtra(END_DATE);
        String comment = intent.getStringExtra(COMMENT);

        User user = PrefsManager.loadUser(RequestNewPermissionIntentService.this);
        APIClient apiClient = Flavors.getAPIClient(this);
        RequestNewPermissionEvent eventToSend = new RequestNewPermissionEvent();

        try {
            eventToSend.response = apiClient.requestNewPermission(user, idIncidence, startDate, endDate, comment);
            // Save credentials used in case we have change them with success
            // It means that the current token is being refreshed
            PrefsManager.saveUserIfChangedSession(RequestNewPermissionIntentService.this, apiClient.myUser);
            // The event is posted only after the session is saved; a failure posts it with the
            // exception instead.
            EventBus.getDefault().post(eventToSend);
        } catch (Exception ex) {
            // A failure is recorded and posted, with no re-login or retry.
            FirebaseCrashlytics.getInstance().recordException(ex);
            eventToSend.exception = ex;
            EventBus.getDefault().post(eventToSend);
        }
    }
}
