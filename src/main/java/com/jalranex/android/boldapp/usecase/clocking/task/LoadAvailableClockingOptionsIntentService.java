/*
 * Background job that fetches the clocking options available to the stored user for a given date,
 * saves them to preferences and posts them in a LoadAvailableClockingOptionsEvent. The date string
 * from launchService is handed to the API unchanged. Wrong credentials, lost connectivity and a
 * down server end the job with an error code. Any other failure triggers one re-login with the
 * stored password and a second fetch, whose failures are mapped to error codes.
 */
package com.jalranex.android.boldapp.usecase.clocking.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.clocking.event.LoadAvailableClockingOptionsEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.clockings.ClockingOptionList;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;
import com.jalranex.boldapp.api.exception.UnknownErrorException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class LoadAvailableClockingOptionsIntentService extends JobIntentService {
    private static final String DATE = "date";

    public static final int JOB_ID = 4;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, LoadAvailableClockingOptionsIntentService.class, JOB_ID, intent);
    }

    public static void launchService(Context context, String date) {
        Intent intent = new Intent(context, LoadAvailableClockingOptionsIntentService.class);
        intent.putExtra(DATE, date);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String date = intent.getStringExtra(DATE);
        APIClient apiClient = Flavors.getAPIClient(this);
        LoadAvailableClockingOptionsEvent event = new LoadAvailableClockingOptionsEvent(EventCode.OK);
        try {
            User user = PrefsManager.loadUser(this);
            ClockingOptionList clockingOptionList = apiClient.getAvailablesClockOptions(user, date);
            // The options are saved to preferences as well as sent in the event.
            PrefsManager.saveClockingOptions(this, clockingOptionList);
            PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
            event.clockingOptionList = clockingOptionList;
            EventBus.getDefault().post(event);
        } catch (WrongCredentialsException e) {
            postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
        } catch (Exception e) {
            if (e instanceof NoInternetException) {
                postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            } else if (e instanceof ServerDownException) {
                postEvent(e, EventCode.ERROR_SERVER_DOWN);
            } else {
                try {
                    User user = PrefsManager.loadUser(this);
                    // With no stored user the retry fails as wrong credentials, so the caller gets
                    // ERROR_WRONG_CREDENTIALS rather than an attempt without a user.
                    if (user == null) {
                        throw new WrongCredentialsException("No ha sido posible reconectarse automáticamente.");
                    }
                    // login takes the stored password, and the returned user gets it back before
                    // saving, keeping it for later re-logins.
                    String pass = user.getPassword();
                    Logger.logTokenSendedToServer(apiClient.getCurrentToken());
                    user = apiClient.login(user.getUser(), user.getPassword());
                    user.setPassword(pass);
                    PrefsManager.saveUser(this, user);
                    // The second fetch uses the freshly logged-in user and, on success, posts the
                    // same OK event built at the start.
                    ClockingOptionList clockingOptionList = apiClient.getAvailablesClockOptions(user, date);
                    PrefsManager.saveClockingOptions(this, clockingOptionList);
                    PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
                    event.clockingOptionList = clockingOptionList;
                    EventBus.getDefault().post(event);
                } catch (WrongCredentialsException e1) {
                    postEvent(e1, EventCode.ERROR_WRONG_CREDENTIALS);
                } catch (DisabledUserException e1) {
                    postEvent(e1, EventCode.ERROR_DISABLED_CREDENTIALS);
                } catch (ServerDownException e1) {
                    postEvent(e1, EventCode.ERROR_SERVER_DOWN);
                } catch (NoInternetException e1) {
                    postEvent(e1, EventCode.NO_INTERNET_CONNECTION);
                } catch (IOException | UnknownErrorException e1) {
                    postEvent(e1, EventCode.ERROR_UNKNOWN);
                }
            }
        }
    }

    private void postEvent(Exception e, int errorCode) {
        // The error event carries the code and the exception but no option list.
        LoadAvailableClockingOptionsEvent event = new LoadAvailableClockingOptionsEvent(errorCode);
        event.exception = e;
        EventBus.getDefault().post(event);
    }

}
