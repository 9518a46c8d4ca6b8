package com.jalranex.android.boldapp.usecase.permission.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.usecase.permission.event.CancelFormEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends a cancel request for one form in the background and posts a CancelFormEvent holding the
 * server response.
 */
public class CancelFormIntentService extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    public static final int JOB_ID = 18;
    // Intent params
    private static final String ID_FORM = "idFrom";

    public CancelFormIntentService() {}

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, CancelFormIntentService.class, JOB_ID, work);
    }

    public static void launchService(Context context, int idForm) {
        Intent intent = new Intent(context, CancelFormIntentService.class);
        intent.putExtra(ID_FORM, idForm);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // 9999 is used when the intent has no form id. launchService always sets it.
        int idForm = intent.getIntExtra(ID_FORM, 9999);
        User user = PrefsManager.loadUser(CancelFormIntentService.this);
        APIClient apiClient = Flavors.getAPIClient(CancelFormIntentService.this);
        CancelFormEvent eventToSend = new CancelFormEvent();

        try {
            eventToSend.response = apiClient.cancelForm(user, idForm);
            // Save credentials used in case we have change them with success
            // It means that the current token is being refreshed
            PrefsManager.saveUserIfChangedSession(CancelFormIntentService.this, apiClient.myUser);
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
