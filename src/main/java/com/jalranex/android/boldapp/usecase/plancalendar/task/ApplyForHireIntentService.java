/*
 * Applies for a hire, or withdraws when apply is false, on JobIntentService's background thread
 * and reports the server's raw reply in an ApplyForHireEvent on the default EventBus.
 * launchService puts the hire id and the flag into an Intent and enqueues it. onHandleWork loads
 * the stored user, calls applyForHire on the flavor's APIClient and posts either the reply or a
 * failure code. Unlike the two plan calendar loads, there is no re-login and retry here.
 */
package com.jalranex.android.boldapp.usecase.plancalendar.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.plancalendar.event.ApplyForHireEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

public class ApplyForHireIntentService extends JobIntentService {

    private static final String ID_HIRE = "idHire";
    private static final String APPLY = "apply";
    /**
     * All work for this class must use this one job id; the sibling services use 24 and 25.
     */
    public static final int JOB_ID = 23;

    public static void enqueueWork(Context context, Intent intent){
        enqueueWork(context, ApplyForHireIntentService.class, JOB_ID, intent);
    }

    /**
     * Launches the service to apply for (or withdraw from) a hire
     */
    public static void launchService(Context pContext, int idHire, boolean apply) {
        Intent intent = new Intent(pContext, ApplyForHireIntentService.class);
        intent.putExtra(ID_HIRE, idHire);
        intent.putExtra(APPLY, apply);
        enqueueWork(pContext, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A missing hire id falls back to 9999, and a missing flag falls back to false.
        int idHire = intent.getIntExtra(ID_HIRE, 9999);
        boolean apply = intent.getBooleanExtra(APPLY, false);

        // Load user
        User user = PrefsManager.loadUser(this);

        APIClient apiClient = Flavors.getAPIClient(this);

        // On success the event's code is never assigned, so subscribers see the int default 0 next
        // to response.
        ApplyForHireEvent event = new ApplyForHireEvent();
        try {
            String response = apiClient.applyForHire(user, idHire, apply);
            // The client's myUser, as the call left it, goes to PrefsManager before the event is
            // posted.
            PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
            event.response = response;
            EventBus.getDefault().post(event);
        }
        catch (Exception e) {
            // Every failure is recorded to Crashlytics before its event is posted; the load
            // services record nothing.
            FirebaseCrashlytics.getInstance().recordException(e);
            // The plan calendar loads' codes: 3 no connection, 1 wrong credentials, 4 any other failure.
            postEvent(e, e instanceof NoInternetException ? EventCode.NO_INTERNET_CONNECTION : e instanceof WrongCredentialsException ? EventCode.ERROR_WRONG_CREDENTIALS : EventCode.ERROR_UNKNOWN);
        }
    }

    /**
     * Failure events leave response null, so subscribers read only code and exception.
     */
    private void postEvent(Exception e, int code) {
        ApplyForHireEvent event = new ApplyForHireEvent();
        event.code = code;
        event.exception = e;
        EventBus.getDefault().post(event);
    }

}
