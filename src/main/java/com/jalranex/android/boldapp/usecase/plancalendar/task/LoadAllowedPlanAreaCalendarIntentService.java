/*
 * Fetches the allowed plan area calendar for a date on a background thread and posts the result as
 * a LoadAllowedPlanAreaCalendarEvent on the default EventBus. launchService puts the date into an
 * Intent and enqueues it. onHandleWork loads the stored user and queries the flavor's APIClient.
 * On any failure other than a missing connection, it logs in again with the stored credentials and
 * retries the fetch once.
 */
package com.jalranex.android.boldapp.usecase.plancalendar.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.plancalendar.event.LoadAllowedPlanAreaCalendarEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.guard.AllowedPlanAreaCalendarList;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

public class LoadAllowedPlanAreaCalendarIntentService extends JobIntentService {

    private static final String DATE = "date";
    /**
     * This id must stay fixed for all work of this class and must differ from the sibling
     * services' ids, 23 and 25.
     */
    public static final int JOB_ID = 24;

    public static void enqueueWork(Context context, Intent intent){
        enqueueWork(context, LoadAllowedPlanAreaCalendarIntentService.class, JOB_ID, intent);
    }

    /**
     * Launches the service to load the allowed plan area calendar for a date
     */
    public static void launchService(Context pContext, String date) {
        Intent intent = new Intent(pContext, LoadAllowedPlanAreaCalendarIntentService.class);
        intent.putExtra(DATE, date);
        enqueueWork(pContext, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A missing extra yields a null date, which is passed on to the API unchanged.
        String date = intent.getStringExtra(DATE);

        // Load user
        User user = PrefsManager.loadUser(this);

        APIClient apiClient = Flavors.getAPIClient(this);

        // This one event, created with OK, is posted on success of either the first call or the
        // retry.
        LoadAllowedPlanAreaCalendarEvent event = new LoadAllowedPlanAreaCalendarEvent(EventCode.OK);
        try {
            AllowedPlanAreaCalendarList allowedPlanAreaCalendarList = apiClient.getAllowedPlanAreasCalendar(user, date);
            PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
            event.allowedPlanAreaCalendarList = allowedPlanAreaCalendarList;
            EventBus.getDefault().post(event);
        }
        catch (Exception e) {
            // Only a missing connection skips the retry. Any other exception, including a
            // WrongCredentialsException from the first call, leads to login, saveUser and a second
            // fetch.
            if (e instanceof NoInternetException) {
                postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            }
            else {
                try {
                    // The password is read before login and copied onto the returned user, so the
                    // saved user still holds the password that this retry path reads next time.
                    String pass = user.getPassword();
                    user = apiClient.login(user.getUser(), user.getPassword(), "", "");
                    user.setPassword(pass);
                    PrefsManager.saveUser(this, user);
                    AllowedPlanAreaCalendarList allowedPlanAreaCalendarList = apiClient.getAllowedPlanAreasCalendar(user, date);
                    PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
                    event.allowedPlanAreaCalendarList = allowedPlanAreaCalendarList;
                    EventBus.getDefault().post(event);
                }
                catch (WrongCredentialsException e1) {
                    postEvent(e1, EventCode.ERROR_WRONG_CREDENTIALS);
                }
                catch (DisabledUserException e1) {
                    postEvent(e1, EventCode.ERROR_DISABLED_CREDENTIALS);
                }
                catch(Exception ex){
                    postEvent(e, EventCode.ERROR_UNKNOWN);
                }
            }
        }
    }

    /**
     * Builds a fresh event with the given code and the list left null.
     */
    private void postEvent(Exception e, int code) {
        LoadAllowedPlanAreaCalendarEvent event = new LoadAllowedPlanAreaCalendarEvent(code);
        event.exception = e;
        EventBus.getDefault().post(event);
    }

}
