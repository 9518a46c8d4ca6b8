/*
 * Loads the saved user's per-type counters for one year in the background and reports them as a
 * LoadPersonalCountersEvent on the default EventBus. launchService puts the year in the intent and
 * queues it under JOB_ID. onHandleWork reads the year back and calls the API with the stored user.
 * Wrong credentials or lost connectivity on the first call are posted straight away. Any other
 * failure leads to one new login with the stored name and password and one repeat for the same
 * year, and its errors are split into wrong credentials, disabled user and unknown.
 */
package com.jalranex.android.boldapp.usecase.permission.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.permission.event.LoadPersonalCountersEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.permission.PersonalCountesrList;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

public class LoadPersonalCountersIntentService extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    public static final int JOB_ID = 21;
    // Intent params
    private static final String YEAR = "year";

    public LoadPersonalCountersIntentService() {}

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LoadPersonalCountersIntentService.class, JOB_ID, work);
    }

    public static void launchService(Context context, int year) {
        Intent intent = new Intent(context, LoadPersonalCountersIntentService.class);
        intent.putExtra(YEAR, year);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Without the extra the year is 0, and that value is passed to the API unchanged.
        int year = intent.getIntExtra(YEAR, 0);
        User user = PrefsManager.loadUser(LoadPersonalCountersIntentService.this);
        APIClient apiClient = Flavors.getAPIClient(LoadPersonalCountersIntentService.this);
        LoadPersonalCountersEvent eventToSend = new LoadPersonalCountersEvent(EventCode.OK);

        try {
            PersonalCountesrList personalCounters = apiClient.getPermissionsTypeCounters(user, year);
            // Save credentials used in case we have change them with success
            // It means that the current token is being refreshed
            PrefsManager.saveUserIfChangedSession(LoadPersonalCountersIntentService.this, apiClient.myUser);
            user = apiClient.myUser;
            eventToSend.personalCountesrList = personalCounters;
            EventBus.getDefault().post(eventToSend);
        } catch (WrongCredentialsException wce) {
            postEvent(wce, EventCode.ERROR_WRONG_CREDENTIALS);
        } catch (Exception ex) {
            if (ex instanceof NoInternetException) {
                postEvent(ex, EventCode.NO_INTERNET_CONNECTION);
            } else {
                try {
                    String passwordInPlainText = user.getPassword();
                    Logger.logTokenSendedToServer(apiClient.getCurrentToken());
                    // The login and the repeated call use the year read above, and the repeated
                    // call uses the user returned by login instead of the stored one.
                    User currentUser = apiClient.login(user.getUser(), user.getPassword());
                    // The stored plain password is copied onto the returned user before saving, so
                    // the saved user keeps it for the next login.
                    currentUser.setPassword(passwordInPlainText);
                    PrefsManager.saveUser(LoadPersonalCountersIntentService.this, currentUser);
                    PersonalCountesrList personalCounters = apiClient.getPermissionsTypeCounters(currentUser, year);
                    // Save credentials used in case we have change them with success
                    // It means that the current token is being refreshed
                    PrefsManager.saveUserIfChangedSession(LoadPersonalCountersIntentService.this, apiClient.myUser);
                    eventToSend.personalCountesrList = personalCounters;
                    EventBus.getDefault().post(eventToSend);
                } catch (WrongCredentialsException wce) {
                    postEvent(wce, EventCode.ERROR_WRONG_CREDENTIALS);
                } catch (DisabledUserException due) {
                    postEvent(due, EventCode.ERROR_DISABLED_CREDENTIALS);
                } catch (Exception ex2) {
                    // Any other retry failure posts ERROR_UNKNOWN with the first call's exception;
                    // the two cases above post the retry's own exception.
                    postEvent(ex, EventCode.ERROR_UNKNOWN);
                }
            }
        }
    }

    /**
     * Builds a new event for each error, so the OK event prepared at the start is posted only on
     * success.
     */
    private void postEvent(Exception exception, int eventType) {
        LoadPersonalCountersEvent event = new LoadPersonalCountersEvent(eventType);
        event.exception = exception;
        EventBus.getDefault().post(event);
    }
}
