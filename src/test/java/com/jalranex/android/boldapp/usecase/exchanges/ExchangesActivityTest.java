/*
 * Drives the exchange screens against a local test server. It covers the list opened from a push
 * intent, the detail of an answered or pending exchange, the request flow with its pickers and
 * confirmation, and the no-connection case. Pending exchanges from another coworker are created
 * straight on the server over HTTP, at different day offsets, so tests have rows of their own to
 * answer. Helpers under "steps" perform user actions, and helpers under "views" find dialogs, rows
 * and texts, forcing a layout so RecyclerView children exist. setUp signs in before every test.
 */
package com.jalranex.android.boldapp.usecase.exchanges;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.MyFirebaseMessagingService;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.exchange.ExchangeConfig;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchangesActivityTest {
    /**
     * Display names of two coworkers, compared by exact string equality against row names and
     * candidate texts.
     */
    private static final String CARMEN = "Carmen Ruiz Soto";
    private static final String LUIS = "Luis Mora Ruiz";
    /**
     * Application used to resolve strings and plurals and to read started activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
    }

    @Test
    public void pushListsMyExchangesWithDatesDirectionAndStatus() throws Exception {
        Activity list = openList();

        // A null name matches the first row with this label, here the outgoing exchange waiting
        // for the boss.
        View outgoing = rowOf(list, null, app.getString(R.string.status_pending_boss));
        assertEquals("Para:", text(outgoing, R.id.tv_name_label));
        assertEquals(R.drawable.ic_exchange_outgoing, icon(outgoing));
        // That exchange starts 15 days ahead at 08:00. Its origin shows that hour followed by the
        // three-dots string, and its destiny is empty.
        DateTime origin = DateTime.now().plusDays(15).withTime(8, 0, 0, 0);
        assertEquals(hourOrigin(origin) + app.getString(R.string.three_dots),
                text(outgoing, R.id.tv_origin));
        assertEquals("", text(outgoing, R.id.tv_destiny));
        assertEquals(View.INVISIBLE, outgoing.findViewById(R.id.iv_pending_warning).getVisibility());

        View incoming = rowOf(list, CARMEN, app.getString(R.string.status_pending));
        assertEquals("De:", text(incoming, R.id.tv_name_label));
        assertEquals(R.drawable.ic_exchange_incoming, icon(incoming));
        // The warning icon is VISIBLE on the incoming pending row. The outgoing row keeps it
        // INVISIBLE, so its space stays in the layout.
        assertEquals(View.VISIBLE, incoming.findViewById(R.id.iv_pending_warning).getVisibility());
        // The header count is compared with the plural string built from the pending rows actually
        // laid out.
        int pending = rows(list, app.getString(R.string.status_pending)).size();
        assertEquals(app.getResources().getQuantityString(R.plurals.pending_exchanges, pending, pending),
                ((TextView) list.findViewById(R.id.tv_pending_exchanges)).getText().toString());
    }

    @Test
    public void moreThanTenExchangesLoadPageByPageOnScroll() throws Exception {
        // Nine requests, one per day from 40 to 48 days ahead, push the list past one page.
        for (int day = 40; day < 49; day++) {
            requestFromCarmen(day);
        }
        Activity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page holds 10 items.
        assertEquals(10, rows.getAdapter().getItemCount());

        // Scrolling far past the end asks for the next page, and runQueuedWork lets its response
        // arrive, bringing the total to 12.
        rows.scrollBy(0, 10_000);
        AppHost.runQueuedWork();
        assertEquals(12, rows.getAdapter().getItemCount());
        // Twelve distinct origins show that the second page adds new exchanges and repeats none
        // from the first.
        assertEquals(12, rows(list, null).stream().map(row -> text(row, R.id.tv_origin)).distinct().count());
        int pending = rows(list, app.getString(R.string.status_pending)).size();
        assertEquals(app.getResources().getQuantityString(R.plurals.pending_exchanges, pending, pending),
                ((TextView) list.findViewById(R.id.tv_pending_exchanges)).getText().toString());
    }

    @Test
    public void detailOfAnAnsweredExchangeIsReadOnly() throws Exception {
        Activity list = openList();
        // The first approved row is opened. Its detail must show neither the answer buttons nor
        // Next.
        rowOf(list, null, app.getString(R.string.status_approved)).performClick();
        Activity detail = AppHost.follow(list);

        assertTrue(detail instanceof ExchangesDetailActivity);
        assertEquals(app.getString(R.string.permission_status_accepted), text(detail, R.id.tv_status));
        // The detail must show a day 12 days back and a 15:00 finish.
        assertEquals(DateTime.now().minusDays(12).toString("d MMMM yyyy"), text(detail, R.id.tv_origin_date));
        assertEquals("15:00", text(detail, R.id.tv_origin_finish_hour));
        assertEquals(View.GONE, detail.findViewById(R.id.but_accept_cancel).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.but_next).getVisibility());
    }

    @Test
    public void acceptingAfterConfirmingShowsItAcceptedInTheList() throws Exception {
        DateTime day = requestFromCarmen(30);
        Activity detail = openDetail(day);
        // A pending exchange received from a coworker shows "Rechazar" on its cancel button.
        assertEquals("Rechazar", text(detail, R.id.but_cancel));

        detail.findViewById(R.id.but_accept).performClick();
        Activity list = confirm(detail);

        assertEquals(app.getString(R.string.exchange_validated), ShadowToast.getTextOfLatestToast());
        // After the worker accepts, the row's label becomes the pending-boss status.
        assertEquals(app.getString(R.string.status_pending_boss), text(rowOn(list, day), R.id.tv_label));
    }

    @Test
    public void rejectingAfterConfirmingShowsItRejectedInTheList() throws Exception {
        DateTime day = requestFromCarmen(31);
        Activity detail = openDetail(day);

        detail.findViewById(R.id.but_cancel).performClick();
        Activity list = confirm(detail);

        assertEquals(app.getString(R.string.exchange_rejected), ShadowToast.getTextOfLatestToast());
        // A rejection goes straight to the rejected label.
        assertEquals(app.getString(R.string.status_rejected), text(rowOn(list, day), R.id.tv_label));
    }

    @Test
    public void requestingWithACoworkerShowsItInTheList() throws Exception {
        Activity list = openList();
        // The count before the request lets the test check that the list gains exactly one row.
        int before = ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        list.findViewById(R.id.fab).performClick();
        Activity request = AppHost.follow(list);
        assertTrue(request instanceof RequestExchangeActivity);
        // Rules from the server (return optional, no partial exchanges), kept for the next screens.
        assertEquals(View.VISIBLE, request.findViewById(R.id.switch_return).getVisibility());
        assertEquals(View.GONE, request.findViewById(R.id.switch_full_day).getVisibility());
        // The exchange rules are stored in preferences once the request screen has opened.
        assertNotNull(PrefsManager.loadExchangeConfig(app));

        // Missing fields are reported by snackbar one at a time: the date first, then the
        // coworker.
        request.findViewById(R.id.but_next).performClick();
        assertSnackbar(request, R.string.no_date_selected);

        DateTime day = DateTime.now().plusDays(20);
        pickDate(request, R.id.tv_origin_date, day);
        request.findViewById(R.id.but_next).performClick();
        assertSnackbar(request, R.string.no_coworker_selected);

        pickCoworker(request, "Luis", LUIS);
        request.findViewById(R.id.but_next).performClick();
        Activity confirm = AppHost.follow(request);
        assertEquals(LUIS, text(confirm, R.id.tv_candidate_name));
        // The confirmation repeats the picked coworker and day.
        assertEquals(day.toString("d MMMM yyyy"), text(confirm, R.id.tv_origin_date));

        confirm.findViewById(R.id.but_next).performClick();
        Activity after = AppHost.follow(confirm);

        assertEquals(app.getString(R.string.exchange_requested), ShadowToast.getTextOfLatestToast());
        // The list has one row more, and the new row waits for the coworker.
        assertEquals(before + 1, ((RecyclerView) after.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        View sent = rowOf(after, LUIS, app.getString(R.string.status_pending_coworker));
        // A full-day exchange shows the day alone, with the year only outside the current one.
        assertEquals(day.toString(day.getYear() == DateTime.now().getYear() ? "d MMMM" : "d MMMM yyyy"),
                text(sent, R.id.tv_origin));
    }

    @Test
    public void hourExchangeOnAPickedDayEndsOnThatDay() throws Exception {
        // Rules that allow partial exchanges, as the cached copy the screens read.
        PrefsManager.saveExchangeConfig(app, new ExchangeConfig(true, ExchangeConfig.RETURN_FREE));
        // The screen reads these cached rules. Partial exchanges show the full-day switch, and a
        // free return hides the return switch.
        Activity request = AppHost.launch(new Intent(app, RequestExchangeActivity.class));
        assertEquals(View.VISIBLE, request.findViewById(R.id.switch_full_day).getVisibility());
        assertEquals(View.GONE, request.findViewById(R.id.switch_return).getVisibility());

        ((SwitchCompat) request.findViewById(R.id.switch_full_day)).setChecked(false);
        // With full day off, the finish hour is picked before the date, and that finish must still
        // land on the picked day.
        DateTime day = DateTime.now().plusDays(9);
        pickTime(request, R.id.tv_origin_finish_hour, 15, 0);
        pickDate(request, R.id.tv_origin_date, day);
        pickTime(request, R.id.tv_origin_start_hour, 8, 0);
        pickCoworker(request, "carmen", CARMEN);
        request.findViewById(R.id.but_next).performClick();
        Activity confirm = AppHost.follow(request);

        // The finish travels to the confirmation as the "originFinishDate" extra. Only its first
        // 16 chars, up to the minutes, are compared, so seconds and zone don't matter. For
        // example, nine days ahead at 15:00 gives that day's date followed by T15:00.
        String end = confirm.getIntent().getStringExtra("originFinishDate");
        assertEquals(day.withTime(15, 0, 0, 0).toString("yyyy-MM-dd'T'HH:mm"), end.substring(0, 16));
        confirm.findViewById(R.id.but_next).performClick();
        Activity after = AppHost.follow(confirm);
        assertEquals(app.getString(R.string.exchange_requested), ShadowToast.getTextOfLatestToast());
        assertTrue(after instanceof ExchangesActivity);
    }

    /**
     * The rule is changed in the server's state, so the screen loads a required return. The return
     * switch is then hidden and the destiny fields are shown.
     */
    @Test
    public void aRequiredReturnIsShownAndSentWithTheRequest() throws Exception {
        ((ObjectNode) ((ObjectNode) AppHost.serverState("d")).get("exchangeRules")).put("returnType", ExchangeConfig.RETURN_REQUIRED);
        Activity request = AppHost.launch(new Intent(app, RequestExchangeActivity.class));
        assertEquals(View.GONE, request.findViewById(R.id.switch_return).getVisibility());
        assertEquals(View.VISIBLE, request.findViewById(R.id.container_destiny).getVisibility());

        pickDate(request, R.id.tv_origin_date, DateTime.now().plusDays(21));
        pickCoworker(request, "Luis", LUIS);
        request.findViewById(R.id.but_next).performClick();
        Activity confirm = AppHost.follow(request);
        // With a return required, the confirmation also shows the destiny date.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_destiny_date).getVisibility());

        confirm.findViewById(R.id.but_next).performClick();
        AppHost.follow(confirm);
        assertEquals(app.getString(R.string.exchange_requested), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestingOrAnsweringWithNoConnectionSaysSo() throws Exception {
        // Both incoming requests are made while still online. The request flow is also brought up
        // to its confirmation before offline(true).
        DateTime toAccept = requestFromCarmen(32);
        DateTime toReject = requestFromCarmen(33);
        Activity list = openList();
        list.findViewById(R.id.fab).performClick();
        Activity request = AppHost.follow(list);
        pickDate(request, R.id.tv_origin_date, DateTime.now().plusDays(22));
        pickCoworker(request, "Luis", LUIS);
        request.findViewById(R.id.but_next).performClick();
        Activity confirm = AppHost.follow(request);
        AppHost.offline(true);

        confirm.findViewById(R.id.but_next).performClick();
        // The same list activity opens each detail, so each of the three calls is tried with no
        // connection.
        assertNoConnection(confirm);
        assertNoConnection(answer(list, toAccept, R.id.but_accept));
        assertNoConnection(answer(list, toReject, R.id.but_cancel));
    }

    @Test
    public void searchNeedsThreeLettersAndShowsWhenNobodyMatches() throws Exception {
        // With an origin date passed in, the candidate search shows straight away.
        Activity request = AppHost.launch(new Intent(app, RequestExchangeActivity.class)
                .putExtra("originStartDate", DateTime.now().plusDays(2).toString()));
        EditText search = request.findViewById(R.id.tv_search);
        assertEquals(View.VISIBLE, request.findViewById(R.id.container_candidate).getVisibility());

        search.setText("lu");
        // Two letters show the error message, and the search action starts no screen.
        assertEquals(View.VISIBLE, request.findViewById(R.id.candidateErrorMessage).getVisibility());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(app).getNextStartedActivity());

        search.setText("zzz");
        // Three letters are enough to search. With no match, the search screen shows its empty
        // view.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = AppHost.follow(request);
        assertTrue(found instanceof SearchCandidateActivity);
        assertEquals(View.VISIBLE, found.findViewById(R.id.tv_empty_view).getVisibility());

        ((EditText) found.findViewById(R.id.et_search)).setText(" ab ");
        // " ab " has four characters, yet the test expects the too-short toast, so the surrounding
        // spaces must not count.
        found.findViewById(R.id.et_search).dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(app.getString(R.string.word_too_short), ShadowToast.getTextOfLatestToast());
    }

    // ---- steps ----

    private Activity openList() throws Exception {
        // The intent built for notification type "3" must open the exchanges list.
        Activity list = AppHost.launch(MyFirebaseMessagingService.getIntentByNotificationType(app, "3"));
        assertTrue(list instanceof ExchangesActivity);
        return list;
    }

    private Activity openDetail(DateTime day) throws Exception {
        Activity list = openList();
        // The row found by day must come from the first coworker, and its detail must still be
        // pending.
        View row = rowOn(list, day);
        assertEquals(CARMEN, text(row, R.id.tv_name));
        row.performClick();
        Activity detail = AppHost.follow(list);
        assertEquals(app.getString(R.string.status_pending), text(detail, R.id.tv_status));
        return detail;
    }

    /** Presses OK on the confirmation dialog and returns the screen the app opens after the answer. */
    private Activity confirm(Activity detail) throws Exception {
        // idle lets the dialog fragment show before it is looked up.
        AppHost.idle();
        Dialog dialog = shownDialog((FragmentActivity) detail);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity list = AppHost.follow(detail);
        assertTrue(list instanceof ExchangesActivity);
        return list;
    }

    /** Opens the exchange on that day from the list and presses OK on the answer given with that button. */
    private Activity answer(Activity list, DateTime day, int button) throws Exception {
        rowOn(list, day).performClick();
        Activity detail = AppHost.follow(list);
        detail.findViewById(button).performClick();
        // The screen after OK is not followed, because the error is expected on the detail itself.
        AppHost.idle();
        ((AlertDialog) shownDialog((FragmentActivity) detail)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return detail;
    }

    private void assertNoConnection(Activity activity) throws Exception {
        // Queued work runs first so the failed call can report its error. The assertion message
        // lists every visible text.
        AppHost.runQueuedWork();
        List<String> shown = AppHost.visibleTexts(activity);
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.error_no_internet)));
    }

    private void pickDate(Activity activity, int field, DateTime day) {
        activity.findViewById(field).performClick();
        AppHost.idle();
        DatePickerDialog dialog = (DatePickerDialog) shownDialog((FragmentActivity) activity);
        // Joda months run from 1 and DatePicker months from 0. For example, March gives
        // getMonthOfYear 3 and is passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        // OK is pressed so the picker's listener delivers the value, and idle lets the screen
        // apply it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private void pickTime(Activity activity, int field, int hour, int minute) {
        activity.findViewById(field).performClick();
        AppHost.idle();
        TimePickerDialog dialog = (TimePickerDialog) shownDialog((FragmentActivity) activity);
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /** Searches by name from the request screen and picks the coworker, handing the pick back as Android would. */
    private void pickCoworker(Activity request, String name, String pick) throws Exception {
        EditText search = request.findViewById(R.id.tv_search);
        search.setText(name);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The started intent is peeked, not consumed, and kept to be paired with the result
        // delivered back.
        Intent started = shadowOf(request).peekNextStartedActivityForResult().intent;
        Activity found = AppHost.follow(request);
        assertTrue(found instanceof SearchCandidateActivity);
        RecyclerView candidates = found.findViewById(R.id.recyclerView);
        // Candidates are laid out so their rows exist as children. Each child is a TextView
        // matched by its whole text, and when several match, the last one wins.
        layout(candidates);
        View chosen = null;
        for (int i = 0; i < candidates.getChildCount(); i++) {
            if (pick.equals(((TextView) candidates.getChildAt(i)).getText().toString())) {
                chosen = candidates.getChildAt(i);
            }
        }
        assertNotNull(pick, chosen);
        chosen.performClick();
        // Picking a candidate finishes the search screen with a result code and intent.
        assertTrue(found.isFinishing());
        shadowOf(request).receiveResult(started, shadowOf(found).getResultCode(), shadowOf(found).getResultIntent());
        // The request screen then writes the picked name into its search field.
        assertEquals(pick, search.getText().toString());
    }

    /** A pending exchange from Carmen to the signed-in worker on that day, made on the server as Carmen's app would. */
    private DateTime requestFromCarmen(int inDays) throws Exception {
        // startServer is used for its port, and every call goes to the loopback address.
        String base = "http://127.0.0.1:" + AppHost.startServer().port();
        String login = post(base + "/authenticate", "user=carmen.ruiz&password=Carmen.2024",
                "application/x-www-form-urlencoded");
        // Pulls the session value out of the JSON reply. DOTALL lets the pattern span line breaks,
        // and without a match replaceAll returns the whole reply unchanged.
        String session = login.replaceAll("(?s).*\"session\":\"([^\"]+)\".*", "$1");
        // The exchange runs from 08:00 to 15:00, seven hours later, with no return. The returned
        // time is what rowOn looks for.
        DateTime day = DateTime.now().plusDays(inDays).withTime(8, 0, 0, 0);
        String answer = post(base + "/mobile/ws/requestInterchange", "{\"sessionInfo\":{\"session\":\"" + session
                + "\"},\"idSecondEmployee\":1001,\"interchangeWithReturn\":0,\"iniDirect\":\""
                + day.toString("yyyy-MM-dd'T'HH:mm:ss") + "\",\"endDirect\":\""
                + day.plusHours(7).toString("yyyy-MM-dd'T'HH:mm:ss") + "\"}", "application/json");
        // The reply must contain "ok":true, and the whole reply becomes the failure message.
        assertTrue(answer, answer.contains("\"ok\":true"));
        return day;
    }

    private static String post(String url, String body, String type) throws Exception {
        // NO_PROXY keeps any system proxy setting from taking the loopback call.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an error status, so a failed server call fails
        // the test here.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    // ---- views ----

    private static Dialog shownDialog(FragmentActivity activity) {
        // Returns the dialog of the first DialogFragment that has one. The date, time and
        // confirmation dialogs used here are all found this way.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    private void assertSnackbar(Activity activity, int message) {
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(activity).contains(app.getString(message)));
    }

    private static void layout(RecyclerView list) {
        // Exact 1080 × 6000 px specs give the list room to lay out its rows. Rows that don't fit
        // are not children and can't be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    private static List<View> rows(Activity activity, String label) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        layout(list);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A null label keeps every laid-out row.
            if (label == null || label.equals(text(child, R.id.tv_label))) {
                found.add(child);
            }
        }
        return found;
    }

    private static View rowOf(Activity activity, String name, String label) {
        // A null name accepts the first row with the label.
        for (View v : rows(activity, label)) {
            if (name == null || name.equals(text(v, R.id.tv_name))) {
                return v;
            }
        }
        throw new AssertionError("no row " + name + " " + label);
    }

    private static View rowOn(Activity activity, DateTime day) {
        for (View v : rows(activity, null)) {
            // Rows match on the start of their origin text, so a suffix such as the three dots
            // still matches.
            if (text(v, R.id.tv_origin).startsWith(hourOrigin(day))) {
                return v;
            }
        }
        throw new AssertionError("no row on " + day);
    }

    /** The origin a row shows for an exchange by the hours: the year only outside the current one. */
    private static String hourOrigin(DateTime day) {
        // Five M letters give Joda's full month name, the same as four. The year is added only
        // outside the current year.
        return day.toString(day.getYear() == DateTime.now().getYear() ? "d MMMMM - HH:mm" : "d MMMMM yyyy - HH:mm");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // The Robolectric shadow records the resource id a drawable was created from, so icons are
        // compared by id.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_type)).getDrawable()).getCreatedFromResId();
    }
}
