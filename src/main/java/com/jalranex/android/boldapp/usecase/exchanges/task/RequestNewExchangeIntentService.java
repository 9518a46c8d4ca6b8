package com.jalranex.android.boldapp.usecase.exchanges.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.exchanges.event.RequestNewExchangeEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

/**
 * Use the {@link RequestNewExchangeIntentService#launchService} method to start this service.
 * It performs the desired action with given parameter.
 * All the process is performed on separated thread and returning its result using EventBus.
 */
public class RequestNewExchangeIntentService extends JobIntentService {

    /**
     * Must stay fixed for this class and differ from the other exchange services' IDs.
     */
    public static final int JOB_ID = 13;
    private static final String ID_SECOND_EMPLOYEE = "idSecondEmployee";
    private static final String INTERCHANGE_WITH_RETURN = "interchangeWithReturn";
    private static final String ORIGIN_START_DATE = "originStartDate";
    /**
     * The key text need only match between put and get. Both use this constant.
     */
    private static final String ORIGIN_END_DATE = "orifinEndDate";
    private static final String DESTINY_START_DATE = "destinyStartDate";
    private static final String DESTINY_END_DATE = "destinyEndDate";
    private static final String COMMENT = "comment";

    /**
     * Starts this service to perform action Request for New Exchange.
     * If the service is already performing a task this action will be queued.
     *
     * @param context             The activity context.
     * @param idSecondEmployee    idSecondEmployee.
     * @param interchangeWithReturn interchangeWithReturn.
     * @param originStartDate    originStartDate.
     * @param originEndDate    originEndDate.
     * @param destinyStartDate    destinyStartDate.
     * @param destinyEndDate   destinyEndDate.
     * @param comment comment
     */
    public static void launchService(Context context, int idSecondEmployee, int interchangeWithReturn,
                                     String originStartDate,String originEndDate,String destinyStartDate, String destinyEndDate, String comment) {
        // Every argument goes into the intent unchanged. The String values may be null.
        Intent intent = new Intent(context, RequestNewExchangeIntentService.class);
        intent.putExtra(ID_SECOND_EMPLOYEE, idSecondEmployee);
        intent.putExtra(INTERCHANGE_WITH_RETURN, interchangeWithReturn);
        intent.putExtra(ORIGIN_START_DATE, originStartDate);
        intent.putExtra(ORIGIN_END_DATE, originEndDate);
        intent.putExtra(DESTINY_START_DATE, destinyStartDate);
        intent.putExtra(DESTINY_END_DATE, destinyEndDate);
        intent.putExtra(COMMENT, comment);

        RequestNewExchangeIntentService.enqueueWork(context, intent);
    }

    /**
     * Launch the task to be handled by this intent service.
     * Same as {@link JobIntentService#enqueueWork(Context, Class, int, Intent)}.
     * This function is just used to avoid import JobIntentService on calls to the launchService function.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, RequestNewExchangeIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Missing int extras read as 9999 and are passed to the API unchanged.
        int idSecondEmployee = intent.getIntExtra(ID_SECOND_EMPLOYEE, 9999);
        int interchangeWithReturn = intent.getIntExtra(INTERCHANGE_WITH_RETURN, 9999);
        String originStartDate = intent.getStringExtra(ORIGIN_START_DATE);
        String originEndDate = intent.getStringExtra(ORIGIN_END_DATE);
        String destinyStartDate = intent.getStringExtra(DESTINY_START_DATE);
        String destinyEndDate = intent.getStringExtra(DESTINY_END_DATE);
        String comment = intent.getStringExtra(COMMENT);
        User user = PrefsManager.loadUser(this);
        APIClient apiClient = Flavors.getAPIClient(this);
        String result;
        RequestNewExchangeEvent event = new RequestNewExchangeEvent();

        // There is a single attempt, with no re-login on failure.
        try {
            // The API receives the arguments in the same order as launchService takes them.
            result = apiClient.requestNewExchange(user, idSecondEmployee, interchangeWithReturn,
                    originStartDate, originEndDate , destinyStartDate, destinyEndDate, comment);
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
