/*
 * Fetches calendar events for a date range on a background job and reports the outcome over
 * EventBus. launchService packs the two date strings and the save flag into an Intent and enqueues
 * it under JOB_ID. onHandleWork then loads the stored user and asks the API client for a map of
 * event lists keyed by day. It optionally replaces the persisted events, fills CalendarEventCache
 * and posts a GetCalendarEventsEvent. Each failure caught from the request is posted instead, as
 * an event carrying the exception and a matching EventCode.
 */
package com.jalranex.android.boldapp.usecase.calendar.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.calendar.event.GetCalendarEventsEvent;
import com.jalranex.android.boldapp.usecase.calendar.util.CalendarEventCache;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;
import com.jalranex.boldapp.api.exception.UnknownErrorException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

public class GetCalendarEventsIntentService extends JobIntentService {

    /**
     * JobIntentService expects every enqueue for this class to use the same job ID, so both
     * enqueue paths go through this constant.
     */
    public static final int JOB_ID = 8;

    private static final String EXTRA_DATE_FROM = "extraDateFrom";
    private static final String EXTRA_DATE_TO = "extraDateTo";
    private static final String EXTRA_MUST_SAVE_EVENTS = "extraMustSaveEvents";

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GetCalendarEventsIntentService.class, JOB_ID, work);
    }

    /**
     * dateFrom and dateTo must be strings that Joda's DateTime.parse accepts, because onHandleWork
     * parses them exactly as given.
     */
    public static void launchService(Context context, String dateFrom, String dateTo, boolean mustSaveEvents) {
        Intent work = new Intent(context, GetCalendarEventsIntentService.class);
        work.putExtra(EXTRA_DATE_FROM, dateFrom);
        work.putExtra(EXTRA_DATE_TO, dateTo);
        work.putExtra(EXTRA_MUST_SAVE_EVENTS, mustSaveEvents);
        enqueueWork(context, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Without a stored user the method returns without posting any event, so subscribers
        // waiting for a result hear nothing.
        User user = PrefsManager.loadUser(this);
        if (user != null) {
            APIClient apiClient = Flavors.getAPIClient(this);
            String dateFromString = intent.getStringExtra(EXTRA_DATE_FROM);
            String dateToString = intent.getStringExtra(EXTRA_DATE_TO);
            boolean mustSaveEvents = intent.getBooleanExtra(EXTRA_MUST_SAVE_EVENTS, false);
            // Parsing happens before the try block, so an exception thrown here is not mapped to
            // an EventCode or posted.
            DateTime dateFrom = DateTime.parse(dateFromString);
            DateTime dateTo = DateTime.parse(dateToString);

            try {
                HashMap<String, List<CalendarEvent>> map =
                        apiClient.getCalendarEventsMap(user, dateFrom, dateTo);
                PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);

                GetCalendarEventsEvent getCalendarEventsEvent = new GetCalendarEventsEvent(EventCode.OK);
                getCalendarEventsEvent.map = map;

                // When requested, replace the cached and saved events with the loaded ones.
                if (mustSaveEvents && !map.isEmpty()) {
                    // An empty result skips this step and keeps the earlier cache and saved
                    // events. Clearing first stops days absent from the new map from lingering in
                    // memory.
                    CalendarEventCache.removeAll();
                    PrefsManager.saveEvents(this, map);
                }

                // Store events in memory
                for (Map.Entry<String, List<CalendarEvent>> entry : map.entrySet()) {
                    // Entries are set per day key. Without a prior clear, a day in the map
                    // overwrites its old list while other cached days stay.
                    CalendarEventCache.addEventsList(entry.getKey(), entry.getValue());
                }

                // Posted only after the cache is filled, so a subscriber reacting to OK can read
                // the new days from CalendarEventCache.
                EventBus.getDefault().post(getCalendarEventsEvent);
            } catch (WrongCredentialsException e) {
                postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (DisabledUserException e) {
                // Disabled users and, below, missing connectivity are posted without being
                // recorded to Crashlytics; the other failures are recorded.
                postEvent(e, EventCode.ERROR_DISABLED_CREDENTIALS);
            } catch (ServerDownException e) {
                postEvent(e, EventCode.ERROR_SERVER_DOWN);
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (UnknownErrorException e) {
                postEvent(e, EventCode.ERROR_UNKNOWN);
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (NoInternetException e) {
                postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            } catch (Exception e) {
                // Reports any other exception as ERROR_UNKNOWN and records it, the same way as
                // UnknownErrorException.
                postEvent(e, EventCode.ERROR_UNKNOWN);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

    /**
     * Builds a failure event with the given code and attaches the exception so subscribers can
     * inspect the cause.
     */
    private void postEvent(Exception e, int resultCode) {
        GetCalendarEventsEvent event = new GetCalendarEventsEvent(resultCode);
        event.exception = e;
        EventBus.getDefault().post(event);
    }
}
