/*
 * Drives the guard calendar screen end to end under Robolectric. Each test signs in as the seeded
 * demo worker, opens the screen from the home menu and reads back what the list adapter binds.
 * Expected rows are built from the GUARDS table, whose day offsets count from today, and filtered
 * by week, area and group in expected, so the assertions hold on whatever day the tests run. After
 * each click the helpers advance the main looper and AppHost's queued work, because loading,
 * spinner selection and dialogs finish asynchronously. EventBus subscribers are cleared around
 * every test so that a screen left behind by one step does not react to another step's events.
 */
package com.jalranex.android.boldapp.usecase.plancalendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.exchanges.RequestExchangeActivity;
import com.jalranex.android.boldapp.usecase.permission.RequestPermissionActivity;
import com.jalranex.android.boldapp.usecase.plancalendar.customview.RecyclerSectionItemDecoration;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.guard.AllowedPlanAreaCalendar;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanCalendarActivityTest {
    /** ana.garcia's seeded guards (stubs/server/data.json): day from today, text, plan area, group. */
    private static final Object[][] GUARDS = {
            {-3, "Refuerzo mañana Urgencias", 2, "Enfermería"}, {0, "Guardia noche UCI", 1, "Enfermería"},
            {1, "Refuerzo día UCI", 1, "Auxiliares"}, {2, "Guardia localizable UCI", 1, "Enfermería"},
            {4, "Refuerzo tarde Urgencias", 2, "Enfermería"}, {8, "Guardia noche UCI", 1, "Enfermería"}};
    /**
     * OFFER is the only guard at offset 4, and it is in area 2, so it is reached through the week
     * of monday(4) with area 2 chosen.
     */
    private static final String OFFER = "Refuerzo tarde Urgencias";

    /** The test host leaves opened screens resumed (Android pauses them): their EventBus subscriptions are dropped. */
    @Before
    @After
    public void dropEventBusSubscribers() throws Exception {
        // EventBus exposes no way to list its subscribers, so its private typesBySubscriber map is
        // read through reflection.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The key set is copied first because unregister removes entries from that same map, and
        // iterating it directly would throw ConcurrentModificationException.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * withDayOfWeek(1) is the ISO Monday of the week containing today plus the offset. For
     * example, if today is Thursday, monday(4) is the next Monday and monday(0) is three days ago.
     */
    private static LocalDate monday(int daysFromToday) {
        return LocalDate.now().plusDays(daysFromToday).withDayOfWeek(1);
    }

    /** The texts (or days) of the seeded guards in the week, the area (0: all) and the group (null: all). */
    private static List<Object> expected(LocalDate monday, int area, String group, boolean days) {
        List<Object> rows = new ArrayList<>();
        for (Object[] g : GUARDS) {
            LocalDate day = LocalDate.now().plusDays((Integer) g[0]);
            // The week is half-open, [monday, monday + 7). For example, with area 2 and no group
            // on this week, the offset -3 guard counts only if this week's Monday is at least
            // three days back.
            if (!day.isBefore(monday) && day.isBefore(monday.plusDays(7)) && (area == 0 || area == (Integer) g[2])
                    && (group == null || group.equals(g[3]))) {
                // With days set, it returns the LocalDate of each row, which the section-header
                // test compares day by day.
                rows.add(days ? day : g[1]);
            }
        }
        return rows;
    }

    private static List<Object> expected(LocalDate monday, int area) {
        return expected(monday, area, null, false);
    }

    private static PlanCalendarActivity open() throws Exception {
        Activity home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        shadowOf(home).clickMenuItem(R.id.but_guards);
        // The cast holds only if the guards menu item starts PlanCalendarActivity.
        return (PlanCalendarActivity) AppHost.follow(home);
    }

    /** Lets time pass with frames drawn: the spinner reports a selection on layout, the drawer animates. */
    private static void settle(Activity a) {
        // Drawing the decor view into an offscreen bitmap forces layout and draw passes, which the
        // spinner needs before it reports a selection. The 20 steps of 50 ms give one second of
        // looper time for the drawer animation.
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            a.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    private static void chooseArea(PlanCalendarActivity a, int position) throws Exception {
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(position);
        settle(a);
        // The reload triggered by the new area runs as queued work, so it is drained here before
        // rows are read.
        AppHost.runQueuedWork();
    }

    /** Shows the week of the given Monday: this week or the next. */
    private static void showWeek(PlanCalendarActivity a, LocalDate monday) throws Exception {
        // Only one forward step is ever taken: any Monday other than this week's is treated as
        // next week's, so callers must pass a day that falls in this week or the next.
        if (!monday.equals(monday(0))) {
            a.findViewById(R.id.but_arrow_right).performClick();
            AppHost.runQueuedWork();
        }
    }

    /** The list's row at a position, as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(PlanCalendarActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound instead of reading laid-out children, so every
        // position can be read even if it is off screen. Clicks on the returned view still reach
        // the listeners the adapter sets while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> rows(PlanCalendarActivity a) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount(); i++) {
            rows.add(((TextView) row(a, i).findViewById(R.id.tv_worker)).getText().toString());
        }
        return rows;
    }

    private static TextView action(PlanCalendarActivity a, String guard) {
        // indexOf gives -1 for a guard that is not listed, and binding position -1 fails, so
        // callers must pick a guard present in the shown week.
        return row(a, rows(a).indexOf(guard)).findViewById(R.id.but_action);
    }

    private static Dialog dialog(PlanCalendarActivity a, String tag) {
        // Idling first commits the pending fragment transaction; otherwise findFragmentByTag would
        // still return null.
        AppHost.idle();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void showsTheAllowedAreasAndTheWeeksGuardsUnderDayHeaders() throws Exception {
        PlanCalendarActivity a = open();

        Spinner spinner = a.findViewById(R.id.spinner);
        List<String> areas = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            areas.add(((AllowedPlanAreaCalendar) spinner.getItemAtPosition(i)).getName());
        }
        assertEquals(Arrays.asList("TODOS", "UCI", "Urgencias"), areas);
        assertEquals(expected(monday(0), 0), rows(a));
        List<Object> days = expected(monday(0), 0, null, true);
        // The section callback is private to the decoration, so it is read through reflection from
        // the decoration at index 1 of the list.
        Field field = RecyclerSectionItemDecoration.class.getDeclaredField("sectionCallback");
        field.setAccessible(true);
        RecyclerSectionItemDecoration.SectionCallback sections = (RecyclerSectionItemDecoration.SectionCallback)
                field.get(((RecyclerView) a.findViewById(R.id.recyclerView)).getItemDecorationAt(1));
        for (int i = 0; i < days.size(); i++) {
            // A header starts at the first row and wherever the day differs from the previous
            // row's day. For example, two guards on the same day give true then false.
            assertEquals(i == 0 || !days.get(i).equals(days.get(i - 1)), sections.isSection(i));
            // The header text uses Joda's pattern in the default locale, so it depends on the
            // locale the test runs under.
            assertEquals(((LocalDate) days.get(i)).toString("EEEE d MMMM"), sections.getSectionHeader(i));
        }
    }

    @Test
    public void movesByWeeksAndJumpsToAPickedDate() throws Exception {
        PlanCalendarActivity a = open();

        a.findViewById(R.id.but_arrow_right).performClick();
        AppHost.runQueuedWork();
        assertEquals(expected(monday(7), 0), rows(a));
        a.findViewById(R.id.but_arrow_left).performClick();
        // Two left clicks from next week land on last week, monday(-7).
        a.findViewById(R.id.but_arrow_left).performClick();
        AppHost.runQueuedWork();
        assertEquals(expected(monday(-7), 0), rows(a));

        shadowOf(a).clickMenuItem(R.id.but_day_picker);
        DatePickerDialog picker = (DatePickerDialog) dialog(a, "DatePicker");
        LocalDate day = LocalDate.now().plusDays(8);
        // DatePicker months count from 0 while Joda months count from 1, hence the -1. Today plus
        // 8 days lands in the week of monday(8).
        picker.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runQueuedWork();
        assertEquals(expected(monday(8), 0), rows(a));
    }

    @Test
    public void theChosenAreaIsSavedAndUsedOnReload() throws Exception {
        PlanCalendarActivity a = open();

        chooseArea(a, 2);
        // Position 2 saves area id 2, since positions and ids coincide here.
        assertEquals(2, PrefsManager.getAllowedPlanAreaCalendarSelectedId(a));
        assertEquals(expected(monday(0), 2), rows(a));
        a.findViewById(R.id.but_arrow_right).performClick();
        AppHost.runQueuedWork();
        assertEquals(expected(monday(7), 2), rows(a));

        // The first screen still holds its subscription, so it is dropped here, as a real pause
        // would do. Otherwise both screens would receive the reload events.
        dropEventBusSubscribers(); // Android pauses the screen below the new one
        PlanCalendarActivity again = (PlanCalendarActivity) AppHost.launch(new Intent(a, PlanCalendarActivity.class));
        // The new instance reads the saved area back from PrefsManager and selects it without any
        // user action.
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(expected(monday(0), 2), rows(again));
    }

    @Test
    public void filtersGuardsByGroupInTheRightDrawer() throws Exception {
        PlanCalendarActivity a = open();
        showWeek(a, monday(1));

        shadowOf(a).clickMenuItem(R.id.but_filter);
        settle(a);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        LinearLayout boxes = a.findViewById(R.id.ll_filter);
        assertEquals(2, boxes.getChildCount());
        assertEquals("Auxiliares", ((CheckBox) boxes.getChildAt(0)).getText().toString());
        assertEquals("Enfermería", ((CheckBox) boxes.getChildAt(1)).getText().toString());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        // This is the button inside the drawer's nav_view, not the toolbar menu item that shares
        // the id but_filter.
        a.findViewById(R.id.nav_view).findViewById(R.id.but_filter).performClick();
        settle(a);

        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(expected(monday(1), 0, "Auxiliares", false), rows(a));
    }

    @Test
    public void detailsOfTheUsersOwnGuardHandOffToExchangeAndPresence() throws Exception {
        PlanCalendarActivity a = open();
        showWeek(a, monday(2));
        // In the week of monday(2) this guard is the signed-in user's own, the one that offers
        // exchange and presence.
        int own = rows(a).indexOf("Guardia localizable UCI");

        row(a, own).performClick();
        Dialog details = dialog(a, "GuardDetailsDialogFragment");
        details.findViewById(R.id.but_exchange).performClick();
        Intent exchange = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RequestExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        // Only the ISO date prefix is checked, because the extra may carry a time after it.
        assertTrue(exchange.getStringExtra("originStartDate").startsWith(LocalDate.now().plusDays(2).toString()));
        details.findViewById(R.id.but_notify_presence).performClick();
        Intent presence = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), presence.getComponent().getClassName());
        assertTrue(presence.getBooleanExtra("notify_presence", false));
        details.dismiss();

        // This picks any other row: the first, or the second when the own guard is first.
        row(a, own == 0 ? 1 : 0).performClick();
        Dialog other = dialog(a, "GuardDetailsDialogFragment");
        // This shows that a new dialog was built rather than the dismissed one reused.
        assertNotEquals(details, other);
        assertEquals(View.GONE, other.findViewById(R.id.but_exchange).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.but_notify_presence).getVisibility());
    }

    @Test
    public void applyingAndDecliningIsRecordedAndTheReloadKeepsTheArea() throws Exception {
        PlanCalendarActivity a = open();
        showWeek(a, monday(4));
        chooseArea(a, 2);

        // Applying for a guard sends a request, shows a toast and reloads the week. The list must
        // still be filtered by area 2 afterwards, and the offer's action button must read pending.
        action(a, OFFER).performClick();
        dialog(a, "ApplyGuardDialogFragment").findViewById(R.id.but_yes).performClick();
        AppHost.runQueuedWork();
        assertEquals(a.getString(R.string.request_sent_correctly), ShadowToast.getTextOfLatestToast());
        assertEquals(expected(monday(4), 2), rows(a));
        assertEquals(a.getString(R.string.pending_to_confirm), action(a, OFFER).getText().toString());

        action(a, OFFER).performClick();
        dialog(a, "ApplyGuardDialogFragment").findViewById(R.id.but_no).performClick();
        AppHost.runQueuedWork();
        assertEquals(a.getString(R.string.no_accept), action(a, OFFER).getText().toString());

        // With the network off, the same request must show the no-internet error in the screen and
        // hide the loading view instead of leaving it spinning.
        AppHost.offline(true);
        action(a, OFFER).performClick();
        dialog(a, "ApplyGuardDialogFragment").findViewById(R.id.but_yes).performClick();
        AppHost.runQueuedWork();
        assertTrue(AppHost.visibleTexts(a).contains(a.getString(R.string.error_no_internet)));
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
    }
}
