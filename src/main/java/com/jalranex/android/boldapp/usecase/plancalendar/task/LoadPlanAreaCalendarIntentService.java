/*
 * Loads the calendar of one plan area for a date on JobIntentService's background thread and
 * reports it as a LoadPlanAreaCalendarEvent on the default EventBus. launchService packs the date
 * and the area id into an Intent for enqueueWork. onHandleWork reads the stored user and calls the
 * flavor's APIClient. Every failure except a missing connection is followed by a fresh login and
 * one retry, and the retry's outcome picks the posted code.
 */
package com.jalranex.android.boldapp.usecase.plancalendar.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.plancalendar.event.LoadPlanAreaCalendarEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.guard.PlanAreaCalendarList;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

public class LoadPlanAreaCalendarIntentService extends JobIntentService {

    private static final String ID_PLAN_AREA = "id_plan_area";
    private static final String DATE = "date";
    /**
     * The job id must be the same for every enqueue of this class and distinct from 23 and 24 used
     * by the other plan calendar services.
     */
    public static final int JOB_ID = 25;

    public static void enqueueWork(Context context, Intent intent){
        enqueueWork(context, LoadPlanAreaCalendarIntentService.class, JOB_ID, intent);
    }

    /**
     * Launches the service to load the calendar of a plan area for a date
     */
    public static void launchService(Context pContext, String date, int idPlanArea) {
        Intent intent = new Intent(pContext, LoadPlanAreaCalendarIntentService.class);
        intent.putExtra(DATE, date);
        intent.putExtra(ID_PLAN_AREA, idPlanArea);
        enqueueWork(pContext, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String date = intent.getStringExtra(DATE);
        // An absent area id is sent as 0, and an absent date as null.
        int idPlanArea = intent.getIntExtra(ID_PLAN_AREA, 0);

        // Load user
        User user = PrefsManager.loadUser(this);

        APIClient apiClient = Flavors.getAPIClient(this);

        // Created with OK and reused by both success paths, so only failures build a new event
        // through postEvent.
        LoadPlanAreaCalendarEvent event = new LoadPlanAreaCalendarEvent(EventCode.OK);
        try {
            PlanAreaCalendarList planAreaCalendarList = apiClient.getPlanAreaCalendar(user, date, idPlanArea);
            PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
            event.planAreaCalendarList = planAreaCalendarList;
            EventBus.getDefault().post(event);
        }
        catch (Exception e) {
            // A NoInternetException ends the work at once. Anything else, such as a session the
            // server rejects, goes to a login with the stored user name and password, with the
            // last two login arguments empty.
            if (e instanceof NoInternetException) {
                postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            }
            else {
                try {
                    // The stored password is put back on the user that login returns before
                    // saveUser, so later re-logins from this path can still read it.
                    String pass = user.getPassword();
                    user = apiClient.login(user.getUser(), user.getPassword(), "", "");
                    user.setPassword(pass);
                    PrefsManager.saveUser(this, user);
                    PlanAreaCalendarList planAreaCalendarList = apiClient.getPlanAreaCalendar(user, date, idPlanArea);
                    PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
                    event.planAreaCalendarList = planAreaCalendarList;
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
     * Posts a new event whose planAreaCalendarList stays null.
     */
    private void postEvent(Exception e, int code) {
        LoadPlanAreaCalendarEvent event = new LoadPlanAreaCalendarEvent(code);
        event.exception = e;
        EventBus.getDefault().post(event);
    }

}
