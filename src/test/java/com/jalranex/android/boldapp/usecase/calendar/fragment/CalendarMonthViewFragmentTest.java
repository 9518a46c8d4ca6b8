/*
 * Exercises the month calendar on the main screen after sign-in: arrow and date navigation with
 * the fetches they queue, the colour of disabled days, the title's date picker, the day detail
 * dialog and long-press. settle runs the looper for a simulated second and then drains the host
 * queue. monthFetchQueued peeks at that queue by reflection, so a test must check for a queued
 * fetch before calling settle, which empties it. Every test works on the fragment that the main
 * screen placed in its frame container.
 */
package com.jalranex.android.boldapp.usecase.calendar.fragment;

import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.HostJobScheduler;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.calendar.fragment.dialog.DayDetailDialogFragment;
import com.jalranex.android.boldapp.usecase.calendar.task.GetCalendarEventsIntentService;
import com.jalranex.android.boldapp.usecase.calendar.util.CalendarEventCache;
import com.jalranex.android.boldapp.usecase.permission.RequestPermissionActivity;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.DateGridFragment;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarMonthViewFragmentTest {
    private MainActivity home;
    private CalendarMonthViewFragment calendar;

    @Before
    public void signIn() throws Exception {
        home = (MainActivity) AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        settle();
        calendar = (CalendarMonthViewFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * One simulated second of main-thread work, then the host's queued jobs, so fetches finish and
     * their results reach the view.
     */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.runQueuedWork();
    }

    /** Whether a month fetch waits in the host's work queue (settle() empties it). */
    @SuppressWarnings("unchecked")
    private static boolean monthFetchQueued() throws Exception {
        // Reads HostJobScheduler's private static QUEUE by reflection; the first element of each
        // entry is the ComponentName of the target service.
        Field field = HostJobScheduler.class.getDeclaredField("QUEUE");
        field.setAccessible(true);
        ArrayDeque<Object[]> queue = (ArrayDeque<Object[]>) field.get(null);
        // Holds the deque's monitor while streaming it, since ArrayDeque itself is not
        // thread-safe.
        synchronized (queue) {
            return queue.stream().anyMatch(item -> ((ComponentName) item[0]).getClassName()
                    .equals(GetCalendarEventsIntentService.class.getName()));
        }
    }

    @Test
    public void arrowsChangeMonthAndOnlyMonthsNotCachedAreFetched() throws Exception {
        // Months are 1-based. In January the left arrow would leave the year, so the right arrow
        // to February is used instead: month 5 goes to 4, and month 1 goes to 2.
        int month = calendar.getCurrentMonth();
        // The year pre-load cached the neighbouring month of the same year (the seed has events there).
        (month > 1 ? calendar.getLeftArrowButton() : calendar.getRightArrowButton()).performClick();
        settle();
        assertEquals(month > 1 ? month - 1 : 2, calendar.getCurrentMonth());
        // No fetch is queued because that month was already cached.
        assertFalse(monthFetchQueued());

        // A date three years ahead is outside the cached year, so a fetch is queued; it is checked
        // here before settle drains it.
        calendar.moveToDate(new DateTime().plusYears(3).toDate());
        assertTrue(monthFetchQueued());
        settle();
        assertEquals(new DateTime().getYear() + 3, calendar.getCurrentYear());
    }

    @Test
    public void aCachedSeptemberIsNotFetchedAgain() throws Exception {
        int year = new DateTime().getYear() + 1;
        // An empty list cached under a September day of next year is enough for that month to
        // count as cached.
        CalendarEventCache.addEventsList(year + "-09-10", new ArrayList<>());
        // Starts in October, so one step left lands on September.
        calendar.moveToDate(new DateTime(year, 10, 15, 12, 0).toDate());
        settle();

        calendar.getLeftArrowButton().performClick();
        // Only idle, not settle, so a fetch queued by the arrow would still be in the queue when
        // checked.
        AppHost.idle();

        assertEquals(9, calendar.getCurrentMonth());
        assertFalse(monthFetchQueued());
    }

    @Test
    public void aDisabledDayKeepsItsDisabledNumberAmongEnabledDays() throws Exception {
        DateTime today = new DateTime();
        // Picks day 28 when today is in the first half of the month and day 2 otherwise, so the
        // disabled day lies at least 14 days from today. For example, on the 20th it disables the
        // 2nd.
        DateTime day = today.withDayOfMonth(today.getDayOfMonth() <= 14 ? 28 : 2); // not today, nor the seeded holiday
        calendar.setDisableDates(new ArrayList<>(Collections.singletonList(day.toDate())));
        calendar.refreshView();
        settle();

        int checked = 0;
        // The calendar keeps several month pages. Cell 15 of a grid is in the third week, which
        // always falls in the page's own month, so it identifies which page shows the disabled
        // day's month. Pages never laid out have no child views and are skipped.
        for (DateGridFragment page : calendar.getFragments()) {
            List<hirondelle.date4j.DateTime> cells = page.getGridAdapter().getDatetimeList();
            if (cells.get(15).getMonth() != day.getMonthOfYear() || page.getGridView().getChildCount() == 0) {
                continue;
            }
            for (int i = 0; i < cells.size(); i++) {
                if (cells.get(i).getMonth() == day.getMonthOfYear() && cells.get(i).getDay() == day.getDayOfMonth()) {
                    TextView number = page.getGridView().getChildAt(i).findViewById(R.id.tv_day_cell_day_number);
                    assertEquals(CaldroidFragment.disabledTextColor, number.getCurrentTextColor());
                    checked++;
                }
            }
        }
        // Exactly one cell, in a laid-out page of that month, must match the day and carry the
        // disabled text colour.
        assertEquals(1, checked);
    }

    @Test
    public void theMonthTitleOpensAPickerThatJumpsToThePickedDate() throws Exception {
        // Tapping the month title shows the picker fragment tagged datePicker.
        calendar.getMonthTitleTextView().performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) ((CalendarMonthViewFragment.DatePickerFragment) home
                .getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        int year = new DateTime().getYear() + 1;
        // DatePicker months are 0-based: 2 is March, which the fragment reports as month 3.
        picker.updateDate(year, 2, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals(3, calendar.getCurrentMonth());
        assertEquals(year, calendar.getCurrentYear());
    }

    @Test
    public void aDayShowsItsEventsAndOffersToNotifyPresence() throws Exception {
        // Noon of the day two days ahead; its detail list must contain the guard entry searched
        // for below.
        DateTime guardDay = new DateTime().plusDays(2).withTime(12, 0, 0, 0);
        calendar.getCaldroidListener().onSelectDate(guardDay.toDate(), null);
        settle();
        DayDetailDialogFragment detail = (DayDetailDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("DAY_DETAIL_DIALOG_FRAGMENT");
        View view = detail.getView();
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // The test never lays out the dialog, so the list is measured 800 px wide and laid out
        // 2000 px high to create its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 800, 2000);
        View guard = null;
        // Keeps the last row whose description matches. If none matches, guard stays null and the
        // next assertion fails with a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_description);
            guard = text.getText().toString().equals("Guardia localizable UCI") ? list.getChildAt(i) : guard;
        }
        assertEquals("20:00 - 08:00", ((TextView) guard.findViewById(R.id.tv_time)).getText().toString());
        // The row's colour bar is a ColorDrawable whose colour must equal the event's colour.
        assertEquals(0xFFF8BBD0, ((ColorDrawable) guard.findViewById(R.id.color_bar).getBackground()).getColor());

        assertEquals(View.VISIBLE, view.findViewById(R.id.but_notify_presence).getVisibility());
        // The presence button starts the permission request screen, flagged to notify presence and
        // carrying the chosen day as yyyy-MM-dd.
        view.findViewById(R.id.but_notify_presence).performClick();
        Intent presence = shadowOf(home).getNextStartedActivity();
        assertTrue(presence.getBooleanExtra(RequestPermissionActivity.INTENT_EXTRA_NOTIFY_PRESENCE, false));
        assertEquals(guardDay.toString("yyyy-MM-dd"), presence.getStringExtra(RequestPermissionActivity.INTENT_EXTRA_START_DATE));
    }

    @Test
    public void longPressOnADayRequestsAPermissionFromThatDate() throws Exception {
        // Midnight of the day five days ahead, so it compares equal with the DateTime parsed back
        // from the date-only extra.
        DateTime day = new DateTime().plusDays(5).withTime(0, 0, 0, 0);
        calendar.getCaldroidListener().onLongClickDate(day.toDate(), null);

        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(day, new DateTime(request.getStringExtra(RequestPermissionActivity.INTENT_EXTRA_START_DATE)));
        // Launching the request intent opens a screen whose start date begins with the day number
        // and full month name.
        RequestPermissionActivity screen = (RequestPermissionActivity) AppHost.launch(request);
        assertTrue(((TextView) screen.findViewById(R.id.tv_start_date)).getText().toString().startsWith(day.toString("d MMMM")));
    }
}
