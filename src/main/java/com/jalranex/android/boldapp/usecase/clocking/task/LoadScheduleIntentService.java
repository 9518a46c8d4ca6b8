/*
 * Fetches the user's next schedule in the background and reports the outcome on the EventBus as a
 * LoadScheduleEvent. When preferences say no refresh is due and a cached schedule exists, it posts
 * NO_NEW_DATA and does not contact the server. Otherwise it asks the server using the stored user,
 * and after each successful request it hands the client's user to PrefsManager. If that first
 * request fails with anything other than bad credentials, no connection or server down, it logs in
 * again with the stored username and password and retries once. When no user is stored, it opens
 * the login screen instead of posting an event.
 */
package com.jalranex.android.boldapp.usecase.clocking.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.clocking.ScheduleCache;
import com.jalranex.android.boldapp.usecase.clocking.event.LoadScheduleEvent;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.clockings.Schedule;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;
import com.jalranex.boldapp.api.exception.UnknownErrorException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class LoadScheduleIntentService extends JobIntentService {

    /**
     * Job id under which JobIntentService schedules this work; it differs from the 7 used by the
     * clocking sender, as separate service classes need distinct ids.
     */
    public static final int JOB_ID = 2;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LoadScheduleIntentService.class, JOB_ID, work);
    }

    /**
     * Enqueues an intent with no extras; onHandleWork reads nothing from it, so every call runs
     * the same check-then-fetch.
     */
    public static void launchService(Context context) {
        Intent intent = new Intent(context, LoadScheduleIntentService.class);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // The cached schedule is still valid, no need to ask the server
        if(!PrefsManager.mustUpdateScheduleInfo(this) && ScheduleCache.loadSchedule() != null){
            // No schedule is attached here. ScheduleCache.loadSchedule is only consulted when no
            // update is due, because && stops at the first false operand.
            EventBus.getDefault().post(new LoadScheduleEvent(EventCode.NO_NEW_DATA));
            return;
        }

        User user;

        APIClient client = Flavors.getAPIClient(this);

        // One OK event is built up front and shared by the first attempt and the re-login retry;
        // only its schedule field is filled before posting.
        LoadScheduleEvent event = new LoadScheduleEvent(EventCode.OK);

        try {
            Schedule schedule = client.getNextScheduleInfo(PrefsManager.loadUser(this));
            // Passes client.myUser, as the request left it, to PrefsManager, which saves it when
            // the session changed.
            PrefsManager.saveUserIfChangedSession(this, client.myUser);
            event.schedule = schedule;
            EventBus.getDefault().post(event);
        } catch (WrongCredentialsException e) {
            // Bad credentials on the first attempt are reported directly, without a retry that
            // would reuse the same stored credentials.
            postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
        } catch (Exception e) {
            if (e instanceof NoInternetException){
                postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            } else if (e instanceof ServerDownException){
                postEvent(e, EventCode.ERROR_SERVER_DOWN);
            } else {
                // Any other failure leads to reloading the stored user, logging in again and
                // retrying the request once.
                try {
                    user = PrefsManager.loadUser(this);
                    if(user == null){
                        // With no stored user there is nothing to log in with, so the login screen
                        // opens and no event is posted. NEW_TASK is needed to start an activity
                        // from a service context.
                        Intent intentLogin = new Intent(this, LoginActivity.class);
                        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentLogin);
                    } else {
                        Logger.logTokenSendedToServer(client.getCurrentToken());
                        // The password is kept aside and set on the user that login returns before
                        // saving, so the stored user still carries the password the next re-login
                        // reads.
                        String password = user.getPassword();
                        user = client.login(user.getUser(), user.getPassword());
                        user.setPassword(password);
                        PrefsManager.saveUser(this, user);

                        // The retry uses the freshly logged-in user rather than reloading it from
                        // preferences.
                        Schedule schedule = client.getNextScheduleInfo(user);

                        PrefsManager.saveUserIfChangedSession(this, client.myUser);

                        event.schedule = schedule;
                        EventBus.getDefault().post(event);
                    }
                } catch (WrongCredentialsException ex2) {
                    postEvent(ex2, EventCode.ERROR_WRONG_CREDENTIALS);
                } catch (DisabledUserException ex2) {
                    postEvent(ex2, EventCode.ERROR_DISABLED_CREDENTIALS);
                } catch (ServerDownException ex2) {
                    postEvent(ex2, EventCode.ERROR_SERVER_DOWN);
                } catch (NoInternetException ex2) {
                    postEvent(ex2, EventCode.NO_INTERNET_CONNECTION);
                } catch (IOException | UnknownErrorException ex2) {
                    // Retry failures map to codes as on the first attempt, adding
                    // DISABLED_CREDENTIALS and folding IOException and UnknownErrorException into
                    // ERROR_UNKNOWN.
                    postEvent(ex2, EventCode.ERROR_UNKNOWN);
                }
            }
        }
    }

    /**
     * Posts a LoadScheduleEvent carrying the given code and the exception, with its schedule left
     * unset.
     */
    private void postEvent(Exception e, int code) {
        LoadScheduleEvent event = new LoadScheduleEvent(code);
        event.exception = e;
        EventBus.getDefault().post(event);
    }
}
