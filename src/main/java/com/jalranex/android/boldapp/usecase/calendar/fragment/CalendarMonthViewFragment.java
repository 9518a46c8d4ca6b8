/*
 * Shows a month calendar grid on top of Caldroid, fetches each month's events through a background
 * service and paints them from a shared cache. When the user pages to a month, onChangeMonth
 * builds a "year-month" key, and if CalendarEventCache lacks that key, getEvents launches
 * GetCalendarEventsIntentService for the month's first to last day. The result comes back on the
 * EventBus as a GetCalendarEventsEvent, is written into the cache and triggers refreshView, which
 * pushes the data into every page adapter. On server or session errors the fragment logs in again
 * once, and the resulting LoginEvent refetches the month kept in the static currentMonth and
 * currentYear. Bus events reach the fragment only between onResume and onPause.
 */
package com.jalranex.android.boldapp.usecase.calendar.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.calendar.adapter.CalendarMonthViewAdapter;
import com.jalranex.android.boldapp.usecase.calendar.event.GetCalendarEventsEvent;
import com.jalranex.android.boldapp.usecase.calendar.fragment.dialog.DayDetailDialogFragment;
import com.jalranex.android.boldapp.usecase.calendar.task.GetCalendarEventsIntentService;
import com.jalranex.android.boldapp.usecase.calendar.util.CalendarEventCache;
import com.jalranex.android.boldapp.usecase.login.event.LoginEvent;
import com.jalranex.android.boldapp.usecase.login.task.LoginIntentService;
import com.jalranex.android.boldapp.usecase.permission.RequestPermissionActivity;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;
import com.jalranex.boldapp.api.util.DateUtils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class CalendarMonthViewFragment extends CaldroidFragment {

    /**
     * Argument key for the height handed to each grid adapter; onCreateView reads it, so the
     * fragment needs an arguments bundle, and a missing key yields 0.
     */
    public static final String AVAILABLE_HEIGHT_FOR_CALENDARFRAGMENT = "available_height_for_calendar";
    /**
     * Static, so the LoginEvent handler and outside callers see the last month paged to;
     * onChangeMonth sets it, and every instance shares it.
     */
    public static int currentMonth;
    public static int currentYear;
    private View rootView;
    /**
     * Holds whichever instance last ran onViewCreated; the static DatePickerFragment moves the
     * calendar through it.
     */
    private static CalendarMonthViewFragment fragment;
    /**
     * Counts re-login attempts after a failed fetch; onResume resets it, so each resume allows one
     * retry.
     */
    private int retryConnection = 0;
    private int availableHeightForCalendar;

    public CalendarMonthViewFragment() {
    }

    /**
     * Return the caldroid grid view adapter
     *
     * @param month
     * @param year
     * @return adapter
     */
    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // availableHeightForCalendar is assigned in onCreateView before the super call, so
        // adapters built from then on get the argument value instead of 0.
        return new CalendarMonthViewAdapter(getActivity(), month, year, getCaldroidData(), extraData, availableHeightForCalendar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        availableHeightForCalendar = getArguments().getInt(AVAILABLE_HEIGHT_FOR_CALENDARFRAGMENT);
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker t = new Tracker();
        // Records one content view named "Calendar" each time the fragment is created.
        t.trackContentView(getActivity().getBaseContext(), "Calendar");
        CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                // The title is formatted in the default locale, such as "5 March", while the
                // dialog looks up events by the key from DateUtils.getYearMonthDay.
                String title = new SimpleDateFormat("d MMMM").format(date);
                DateTime ldt = new DateTime(date);
                DayDetailDialogFragment.launch(getActivity().getSupportFragmentManager(), title, DateUtils.getYearMonthDay(ldt));
            }

            @Override
            public void onChangeMonth(int month, int year) {
                new Tracker().trackCalendarChangedMonth(getContext());
                currentMonth = month;
                currentYear = year;
                // Builds the cache key with a zero-padded month: month 3 gives "<year>-03", and
                // month 11 gives "<year>-11".
                String date = String.valueOf(year).concat("-");
                if (month < 10) {
                    date = date.concat("0").concat(String.valueOf(month));
                } else {
                    date = date.concat(String.valueOf(month));
                }
                // Only months missing from the cache trigger a network fetch; a month visited
                // again is drawn from cached data.
                if (!CalendarEventCache.isMonthCached(date)) {
                    getEvents(getActivity(), year, month);
                }
            }

            @Override
            public void onLongClickDate(Date date, View view) {
                // A long press opens the permission request screen for that day, but only while
                // the show-permissions preference is on.
                if (!PrefsManager.getShowPermissions(CalendarMonthViewFragment.this.getContext())) {
                    return;
                }
                // Joda's DateTime.toString gives ISO-8601 text, including the time and zone.
                String stringDate = new DateTime(date).toString();
                Intent intent = new Intent(getActivity(), RequestPermissionActivity.class);
                intent.putExtra("intent_extra_start_date", stringDate);
                startActivity(intent);

                new Tracker().trackNewPermissionRequest(getContext(), "Calendar");
            }
        };



        setCaldroidListener(listener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        Button prev = getLeftArrowButton();
        Button next = getRightArrowButton();
        // Publishes this instance for DatePickerFragment.onDateSet.
        fragment = this;
        // Multi-URL builds take the title color from ConfigurationProvider; other builds use the
        // app's primary color.
        if (Flavors.isMultiURLEnabled()) {
            getMonthTitleTextView().setTextColor(ConfigurationProvider.getSecondaryColor(getContext()));
        } else {
            getMonthTitleTextView().setTextColor(getActivity().getResources().getColor(R.color.primary));
        }
        // Tapping the month title opens a date picker for jumping to any date.
        getMonthTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerFragment().show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });

        setIconsToNextBackButtons(prev, next);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives a fresh single-retry budget each time the fragment returns to the foreground.
        retryConnection = 0;
        // Registering here and unregistering in onPause means fetch and login results are handled
        // only while the fragment is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * refresh the viewpager when it's needed
     */
    @Override
    public void refreshView() {
        // -1 marks that no month has been set yet, so refreshing is skipped until then.
        if (month == -1 || year == -1) {
            return;
        }
        updateMonthTitle();
        // Updates every page adapter, not only the visible one, so neighbouring pages also redraw
        // with the new data.
        for (CaldroidGridAdapter adapter : datePagerAdapters) {
            adapter.setCaldroidData(getCaldroidData());
            adapter.setExtraData(extraData);
            adapter.notifyDataSetChanged();
        }
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    private void setIconsToNextBackButtons(Button prev, Button next) {
        Drawable drawableRight = getActivity().getResources().getDrawable(R.drawable.arrow_right);
        // Both arrows are first tinted with the primary color; in multi-URL builds the later
        // setColorFilter calls replace that tint with the secondary color.
        drawableRight.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
        Drawable drawableLeft = getActivity().getResources().getDrawable(R.drawable.arrow_left);
        drawableLeft.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
        if (Flavors.isMultiURLEnabled()) {
            drawableRight.setColorFilter(ConfigurationProvider.getSecondaryColor(getContext()), PorterDuff.Mode.SRC_IN);
            drawableLeft.setColorFilter(ConfigurationProvider.getSecondaryColor(getContext()), PorterDuff.Mode.SRC_IN);
        }
        next.setBackground(drawableRight);
        prev.setBackground(drawableLeft);

    }

    private void updateMonthTitle() {
        refreshMonthTitleTextView();
        // For locales whose string contains "es", a Caldroid title like "marzo de <year>" becomes
        // "MARZO <year>".
        if (Locale.getDefault().toString().contains("es")) {
            String text = getMonthTitleTextView().getText().toString().toLowerCase();
            getMonthTitleTextView().setText(text.replace(" de ", " ").toUpperCase());
        }
    }

    /**
     * Copies each month key and its event list from the service result into CalendarEventCache.
     */
    private static void saveToCache(HashMap<String, List<CalendarEvent>> calendarEventsHashMap) {
        Iterator iterator = calendarEventsHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<CalendarEvent>> pair = (Map.Entry) iterator.next();
            CalendarEventCache.addEventsList(pair.getKey(), pair.getValue());
        }
    }

    public static void getEvents(Activity activity, int year, int month) {
        // Multi-URL builds skip fetching until a valid configuration exists; other builds always
        // fetch.
        if (!ConfigurationProvider.isValidConfigurationAvailable(activity)
                && Flavors.isMultiURLEnabled()) {
            return;
        }
        // The spinner started here is stopped by onMessageEvent, whatever the outcome.
        LoadingIconUtil.startLoading(activity, activity.findViewById(R.id.but_refresh));
        // Joda's withDate takes a month from 1 to 12; the range runs from day 1 to the month's
        // last day, for example day 29 for February in a leap year, and keeps the current time of
        // day.
        DateTime actual = new DateTime().withDate(year, month, 1);
        DateTime last = actual.dayOfMonth().withMaximumValue();
        GetCalendarEventsIntentService.launchService(activity, actual.toString(), last.toString(), false);
    }

    /**
     * Date picker dialog opened from the month title; being static, it reaches the calendar only
     * through the static fragment field.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, which is also what DatePickerDialog expects.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            // cal.set changes only the year, month and day, so the current time of day is kept.
            cal.set(year, month, day);
            date.setTime(cal.getTimeInMillis());
            // Relies on onViewCreated having stored an instance in fragment.
            fragment.moveToDate(date);
            new Tracker().trackCalendarGoToDate(getContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCalendarEventsEvent event) {
        // An OK event caches the data and redraws; failure codes show a message; a null event only
        // stops the spinner.
        if (event != null) {
            if (event.code == EventCode.OK) {
                saveToCache(event.map);
                refreshView();
            } else if (event.code == EventCode.NO_INTERNET_CONNECTION) {
                ErrorMessage.show(getActivity(), rootView, ErrorMessage.NO_INTERNET);

            } else if (event.code == EventCode.ERROR_SERVER_DOWN || event.code == EventCode.ERROR_UNKNOWN || event.code == EventCode.ERROR_EXPIRED_SESSION) {
                // Try to log in again once before reporting the error
                if (retryConnection < 1) {
                    // The first server, unknown or expired-session failure since the last resume
                    // triggers a silent re-login with the stored credentials, and a later failure
                    // shows the unknown-error message instead.
                    retryConnection++;
                    User user = PrefsManager.loadUser(getActivity());
                    if (user != null) {
                        LoginIntentService.launchService(getActivity(), user.getUser(), user.getPassword());
                    } else {
                        ErrorMessage.show(getActivity(), rootView, ErrorMessage.UNKNOWN_ERROR);
                    }
                } else {
                    User user = PrefsManager.loadUser(getActivity());
                    if (user != null && user.getUser().equals("admingps")) {
                    }
                    ErrorMessage.show(getActivity(), rootView, ErrorMessage.UNKNOWN_ERROR);
                }
            } else if (event.code == EventCode.ERROR_WRONG_CREDENTIALS) {
                ErrorMessage.show(getActivity(), rootView, ErrorMessage.WRONG_CREDENTIALS);
            } else if (event.code == EventCode.ERROR_DISABLED_CREDENTIALS) {
                // Disabled accounts get the same wrong-credentials message.
                ErrorMessage.show(getActivity(), rootView, ErrorMessage.WRONG_CREDENTIALS);
            }
        }
        // Runs for every event, including null events and codes not handled above.
        LoadingIconUtil.stopLoading(getActivity().findViewById(R.id.but_refresh));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        // Any successful LoginEvent refetches the month in currentMonth and currentYear, not only
        // logins started by the retry; failed logins are ignored here.
        if (loginEvent.code == EventCode.OK) {
            getEvents(getActivity(), currentYear, currentMonth);
        }
    }

}
