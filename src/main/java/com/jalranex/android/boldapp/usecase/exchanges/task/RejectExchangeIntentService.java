package com.jalranex.android.boldapp.usecase.exchanges.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.exchanges.event.RejectExchangeEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

/**
 * Use the {@link RejectExchangeIntentService#launchService(Context, int)} method to start this service.
 * It performs the desired action with given parameter.
 * All the process is performed on separated thread and returning its result using EventBus.
 */
public class RejectExchangeIntentService extends JobIntentService {

    /**
     * Must stay fixed for this class and differ from the other exchange services' IDs.
     */
    public static final int JOB_ID = 12;
    /**
     * The key text is "idFrom", and it is read back through this same constant.
     */
    private static final String ID_FORM = "idFrom";

    /**
     * Starts this service to perform action Reject Exchange.
     * If the service is already performing a task this action will be queued.
     *
     * @param context The activity context.
     * @param idForm  idForm.
     */
    public static void launchService(Context context, int idForm) {
        Intent intent = new Intent(context, RejectExchangeIntentService.class);
        intent.putExtra(ID_FORM, idForm);
        RejectExchangeIntentService.enqueueWork(context, intent);
    }

    /**
     * Launch the task to be handled by this intent service.
     * Same as {@link JobIntentService#enqueueWork(Context, Class, int, Intent)}
     * This function is just used to avoid import JobIntentService on calls to the launchService function.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, RejectExchangeIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A missing extra reads as 9999 and is sent to the API as given.
        int idForm = intent.getIntExtra(ID_FORM, 9999);
        User user = PrefsManager.loadUser(this);
        APIClient apiClient = Flavors.getAPIClient(this);
        String result;
        RejectExchangeEvent event = new RejectExchangeEvent();

        // There is a single attempt, with no re-login on failure.
        try {
            result = apiClient.rejectExchangeRequest(user, idForm);
            // Persist any session the client renewed during the request.
            PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
            event.response = result;
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            // On any failure the exception is recorded and posted with the exchange list services'
            // codes: 1 for rejected credentials, 3 for no internet, 4 for any other failure.
            FirebaseCrashlytics.getInstance().recordException(e);
            event.code = e instanceof WrongCredentialsException ? EventCode.ERROR_WRONG_CREDENTIALS : e instanceof NoInternetException ? EventCode.NO_INTERNET_CONNECTION : EventCode.ERROR_UNKNOWN;
            event.exception = e;
            EventBus.getDefault().post(event);
        }
    }

}
