/*
 * Background job that loads the stored user's clockings for one day and posts them in a
 * LoadClockingsEvent. launchService formats the requested DateTime as text for the intent, and
 * onHandleWork passes it to the API as is. Wrong credentials, lost connectivity and a down server
 * are posted as error codes. Other failures retry once after logging in again with the stored
 * password; when no user is stored, the job opens the login screen instead of posting anything.
 */
package com.jalranex.android.boldapp.usecase.clocking.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.clocking.event.LoadClockingsEvent;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.clockings.ClockingList;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;
import com.jalranex.boldapp.api.exception.UnknownErrorException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

public class LoadClockingsIntentService extends JobIntentService {
    private static final String DATE = "date";

    public static final int JOB_ID = 5;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, LoadClockingsIntentService.class, JOB_ID, intent);
    }

    public static void launchService(Context context, DateTime date) {
        Intent intent = new Intent(context, LoadClockingsIntentService.class);
        // Local date and time to the second, with a literal T and no zone or milliseconds. The
        // time part of 9:05:03 becomes T09:05:03.
        String formattedDate = date.toString("yyyy-MM-dd'T'HH:mm:ss");
        intent.putExtra(DATE, formattedDate);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String date = intent.getStringExtra(DATE);
        // The user is loaded before the try so the retry path can log in with the same stored
        // credentials.
        User user = PrefsManager.loadUser(this);
        APIClient apiClient = Flavors.getAPIClient(this);
        LoadClockingsEvent event = new LoadClockingsEvent(EventCode.OK);
        try {
            ClockingList clockingList = apiClient.getClockingsForDay(user, date);
            PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
            // Only reached after a successful fetch. When the fetch fails, the catch blocks below
            // still see the user loaded from preferences.
            user = apiClient.myUser;
            event.clockingList = clockingList;
            EventBus.getDefault().post(event);
        } catch (WrongCredentialsException e) {
            postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
        } catch (Exception e) {
            if (e instanceof NoInternetException) {
                postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            } else if (e instanceof ServerDownException) {
                postEvent(e, EventCode.ERROR_SERVER_DOWN);
            } else {
                // retry
                try {
                    if (user == null) {
                        Intent intentLogin = new Intent(this, LoginActivity.class);
                        // NEW_TASK is required to start an activity from a service context.
                        // CLEAR_TOP drops activities above an existing login screen.
                        intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentLogin);
                    } else {
                        // The password is restored onto the user returned by login before it is
                        // used for the second fetch. This user is not written back with saveUser
                        // here.
                        String pass = user.getPassword();
                        Logger.logTokenSendedToServer(apiClient.getCurrentToken());
                        user = apiClient.login(user.getUser(), user.getPassword());
                        user.setPassword(pass);
                        ClockingList clockingList = apiClient.getClockingsForDay(user, date);
                        PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
                        event.clockingList = clockingList;
                        EventBus.getDefault().post(event);
                    }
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
        LoadClockingsEvent event = new LoadClockingsEvent(errorCode);
        event.exception = e;
        EventBus.getDefault().post(event);
    }
}
