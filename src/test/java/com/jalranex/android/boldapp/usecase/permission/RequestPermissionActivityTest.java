/*
 * Tests creating permission requests. A request starts from a long press on the home calendar,
 * from the list's add button, or from the day detail dialog. Helpers pick a group or type from a
 * list dialog by its text, set dates and times through the platform pickers, and press next to
 * reach the preview and then to send. sent() checks that the list is back with the processed toast
 * and returns the first saved request. Other tests cover date checks, a one-type group added to
 * the server state, and a server refusal or lost network on sending.
 */
package com.jalranex.android.boldapp.usecase.permission;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.gson.Gson;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.calendar.fragment.CalendarMonthViewFragment;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.permission.AvailablePermission;
import com.jalranex.boldapp.api.bean.permission.Permission;
import com.roomorama.caldroid.CaldroidListener;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.jalranex.android.boldapp.usecase.permission.PermissionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {
    /**
     * Midnight today, fixed once when the class loads; every date in these tests is an offset from
     * it.
     */
    private static final DateTime TODAY = new DateTime().withTimeAtStartOfDay();

    private static CaldroidListener calendar(Activity main) {
        // The home screen hosts the calendar month fragment in R.id.frame; its Caldroid listener
        // is called directly instead of tapping a cell.
        return ((CalendarMonthViewFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.frame)).getCaldroidListener();
    }

    private static Activity fromList() throws Exception {
        Activity list = PermissionActivityTest.fromDrawer(R.id.nav_permissions);
        list.findViewById(R.id.fab).performClick();
        return AppHost.follow(list);
    }

    private static void choose(Activity a, int row, String item) {
        a.findViewById(row).performClick();
        AppHost.idle();
        ListView lv = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Items are compared by their string form, and each one that matches is clicked; with
            // no match the dialog stays open.
            if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(null, i, i);
            }
        }
        AppHost.idle();
    }

    private static void date(Activity a, int row, DateTime day) {
        a.findViewById(row).performClick();
        AppHost.idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run 1 to 12 and the picker's run 0 to 11, so March, 3, becomes 2.
        d.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        d.getButton(BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static void time(Activity a, int row, int hour, int minute) {
        a.findViewById(row).performClick();
        AppHost.idle();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the dialog itself, and its positive button reports it to the screen.
        d.updateTime(hour, minute);
        d.getButton(BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static Activity next(Activity a) throws Exception {
        a.findViewById(R.id.but_next).performClick();
        return AppHost.follow(a);
    }

    private static Permission sent(Activity list) {
        assertTrue(String.valueOf(list), list instanceof PermissionActivity);
        assertEquals(list.getString(R.string.permission_processed), ShadowToast.getTextOfLatestToast());
        // With the list back, get(0) is taken as the request just sent.
        return PrefsManager.loadSavedPermissions(list).get(0);
    }

    @Test
    public void longPressOnTheCalendarRequestsHoursWithANote() throws Exception {
        Activity main = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        DateTime day = TODAY.plusDays(40);
        // A long press on a date 40 days ahead opens the request screen for that day.
        calendar(main).onLongClickDate(day.toDate(), null);
        Activity request = AppHost.follow(main);

        choose(request, R.id.ll_row_group, "Permisos retribuidos");
        // Next stays disabled while no type is chosen.
        assertFalse(request.findViewById(R.id.but_next).isEnabled());
        choose(request, R.id.ll_row_type, "Consulta médica");
        // Turning full day off switches the request to hours, and the switch text says so.
        request.findViewById(R.id.switch_full_day).performClick();
        assertEquals(request.getString(R.string.hours_to_request), text(request, R.id.switch_full_day));
        time(request, R.id.tv_start_hour, 9, 0);
        time(request, R.id.tv_end_hour, 11, 30);
        Activity preview = next(request);
        // The preview ends with the chosen day and the end time.
        assertEquals(day.toString("d MMMM - ") + "11:30", text(preview, R.id.tv_finish));
        preview.findViewById(R.id.ll_add_note).performClick();
        AppHost.idle();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_note)).setText("Cita con el especialista");
        note.getButton(BUTTON_POSITIVE).performClick();
        AppHost.idle();

        Permission sent = sent(next(preview));
        assertEquals("Consulta médica", sent.getName());
        assertEquals("Cita con el especialista", sent.getNotasEmployee());
        assertEquals(day.withHourOfDay(9).getMillis(), new DateTime(sent.getStartDate()).getMillis());
        // 690 minutes is 11 hours 30 minutes after midnight, matching the 11:30 end; the start is
        // 09:00 on the same day.
        assertEquals(day.plusMinutes(690).getMillis(), new DateTime(sent.getEndDate()).getMillis());
    }

    @Test
    public void endBeforeStartIsRefusedAndALaterStartPullsTheEnd() throws Exception {
        Activity request = fromList();
        choose(request, R.id.ll_row_group, "Vacaciones");
        // A group with a single type selects it.
        assertEquals("Vacaciones", text(request, R.id.tv_permission_type));
        // A group whose only type is picked at once lets next be pressed straight away.
        assertTrue(request.findViewById(R.id.but_next).isEnabled());

        // Picking a start date copies it into the end date.
        date(request, R.id.tv_start_date, TODAY.plusDays(50));
        String end = text(request, R.id.tv_end_date);
        assertEquals(text(request, R.id.tv_start_date), end);
        date(request, R.id.tv_end_date, TODAY.plusDays(48));
        // An end two days before the start is refused with a toast, and the end date stays as it
        // was.
        assertEquals(request.getString(R.string.error_message_wrong_date), ShadowToast.getTextOfLatestToast());
        assertEquals(end, text(request, R.id.tv_end_date));
        date(request, R.id.tv_end_date, TODAY.plusDays(55));
        assertNotEquals(end, text(request, R.id.tv_end_date));
        // A start of day 60, after the day 55 end, pulls the end up to the new start.
        date(request, R.id.tv_start_date, TODAY.plusDays(60));
        assertEquals(text(request, R.id.tv_start_date), text(request, R.id.tv_end_date));
    }

    @Test
    public void dayDetailNotifiesPresenceWithTheGuardPermission() throws Exception {
        Activity main = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        // Selecting a date two days ahead opens the day detail dialog fragment, which holds the
        // notify presence button.
        calendar(main).onSelectDate(TODAY.plusDays(2).toDate(), null);
        AppHost.idle();
        View notify = ((DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("DAY_DETAIL_DIALOG_FRAGMENT")).getView().findViewById(R.id.but_notify_presence);
        assertEquals(View.VISIBLE, notify.getVisibility());
        notify.performClick();
        Activity request = AppHost.follow(main);

        assertEquals("Guardias", text(request, R.id.tv_permission_group));
        assertEquals(request.getString(R.string.full_day), text(request, R.id.switch_full_day));
        assertEquals("Notificar presencia", text(request, R.id.tv_permission_type));
        // Two presses of next: request screen to preview, then preview to sending.
        Permission sent = sent(next(next(request)));
        assertEquals("Notificar presencia", sent.getName());
        // One full day is sent as the whole day.
        assertEquals(TODAY.plusDays(2).getMillis(), new DateTime(sent.getStartDate()).getMillis());
        // 1439 minutes is 23:59, so one full day runs from midnight to its last minute, and
        // isFullDay is 1.
        assertEquals(TODAY.plusDays(2).plusMinutes(1439).getMillis(), new DateTime(sent.getEndDate()).getMillis());
        assertEquals(1, sent.getIsFullDay());
    }

    @Test
    public void aSingleTypeGroupSelectsItsOwnType() throws Exception {
        Activity main = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        // A group of one type named as a type of an earlier group, its name sent with a space.
        ((ArrayNode) ((ObjectNode) AppHost.serverState("d")).get("permissionTypes")).addObject().put("ID", 5)
                .put("descr", "Consulta médica").put("abr", "SAL").put("color", "#607D8B").put("groupP", "Salud ")
                .put("assignType", 1).put("isGuard", 0).put("legal", "<p>Salud laboral.</p>");
        Activity list = PermissionActivityTest.pick(main, R.id.nav_permissions);
        list.findViewById(R.id.fab).performClick();
        Activity request = AppHost.follow(list);

        choose(request, R.id.ll_row_group, "Salud");
        assertEquals("Consulta médica", text(request, R.id.tv_permission_type));
        Activity preview = next(request);
        // The preview gets the chosen type as JSON in "selectedPermission"; ID 5 shows the new
        // type was taken, not the earlier one with the same name.
        assertEquals(5, new Gson().fromJson(preview.getIntent().getStringExtra("selectedPermission"), AvailablePermission.class).getID());
    }

    @Test
    public void aReplyWhileAwayIsShownAndARefusedOrUnsentRequestCanBeSentAgain() throws Exception {
        Activity request = fromList();
        choose(request, R.id.ll_row_group, "Permisos retribuidos");
        choose(request, R.id.ll_row_type, "Asuntos propios");
        date(request, R.id.tv_start_date, TODAY.plusDays(70));
        Activity preview = next(request);
        // The user leaves the app while the request is sent, and comes back.
        preview.findViewById(R.id.but_next).performClick();
        // The send reply arrives while the preview is paused, yet after it resumes the screen
        // still moves on to the list.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(preview);
        AppHost.runQueuedWork();
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(preview);
        Activity list = AppHost.follow(preview);
        assertEquals("Asuntos propios", sent(list).getName());

        list.findViewById(R.id.fab).performClick();
        request = AppHost.follow(list);
        choose(request, R.id.ll_row_group, "Permisos retribuidos");
        choose(request, R.id.ll_row_type, "Asuntos propios");
        // 503 is pending on that day.
        date(request, R.id.tv_start_date, TODAY.plusDays(12));
        // 503 is pending on that day, so sending this request has to be refused.
        preview = next(request);
        View send = preview.findViewById(R.id.but_next);
        send.performClick();
        AppHost.runQueuedWork();
        // The server's refusal is shown as a dialog message, and the send button stays enabled so
        // the request can be sent again.
        assertEquals("Ya tiene una petición para esas fechas",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(send.isEnabled());

        // Offline, sending shows the no-internet text and again leaves the button enabled.
        AppHost.offline(true);
        send.performClick();
        AppHost.runQueuedWork();
        assertTrue(AppHost.visibleTexts(preview).contains(preview.getString(R.string.error_no_internet)));
        assertTrue(send.isEnabled());
    }
}
