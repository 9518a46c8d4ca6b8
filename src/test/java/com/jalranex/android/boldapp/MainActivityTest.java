/*
 * Drives the signed-in calendar home screen against the replacement server that AppHost starts,
 * checking the month view, the today and refresh items, report downloads, branding, server-driven
 * switches and the update prompt. Each test signs in through home(), which settles the app so that
 * posted callbacks and queued work finish before any assertion. Tests that change the server data
 * edit its JSON nodes in place and restore them in a finally block, so the restore runs even when
 * an assertion fails. Report tests end in viewerFile, which waits for the PDF viewer intent and
 * checks the saved file.
 */
package com.jalranex.android.boldapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;
import com.jalranex.android.boldapp.usecase.calendar.fragment.CalendarMonthViewFragment;
import com.jalranex.android.boldapp.usecase.calendar.util.CalendarEventCache;
import com.jalranex.android.boldapp.usecase.plancalendar.PlanCalendarActivity;
import com.jalranex.android.boldapp.utils.PrefsManager;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The cast assumes sign-in ends on MainActivity; if it lands on another screen, this throws
     * ClassCastException before any assertion runs.
     */
    private static MainActivity home() throws Exception {
        MainActivity home = (MainActivity) AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        settle();
        return home;
    }

    /**
     * Order matters: idling the main looper for a second first runs callbacks and delayed messages
     * due in that time, then runQueuedWork runs the work items the app enqueued meanwhile (those
     * HostJobScheduler keeps).
     */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.runQueuedWork();
    }

    /** The replacement's data (a test that changes it puts it back). */
    private static ObjectNode serverData() throws Exception {
        // The cast expects state "d" to be a JSON object; the tests edit this node in place to
        // change what the replacement serves.
        return (ObjectNode) AppHost.serverState("d");
    }

    @Test
    public void theMonthShowsTheUsersEventsFromTheYearPreload() throws Exception {
        // Emptying the cache first proves that the sign-in itself loaded the current month, not an
        // earlier test.
        CalendarEventCache.removeAll();
        MainActivity home = home();

        // The header is the current month in pattern "MMMM yyyy" for the default locale,
        // upper-cased.
        assertTrue(AppHost.visibleTexts(home).contains(new DateTime().toString("MMMM yyyy").toUpperCase()));
        assertTrue(AppHost.visibleTexts(home).contains("M"));
        assertTrue(CalendarEventCache.isMonthCached(new DateTime().toString("yyyy-MM")));
        // Saved event keys start with the month in "yyyy-MM" form, so at least one key for the
        // current month must be stored.
        assertTrue(PrefsManager.loadSavedEvents(home).keySet().stream().anyMatch(k -> k.startsWith(new DateTime().toString("yyyy-MM"))));
        // With the server's default version, no alert (such as the update prompt) may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void todayAndRefreshComeBackToTheCurrentMonth() throws Exception {
        MainActivity home = home();
        // Moving two years ahead means the today item has to change both the month and the year
        // back.
        home.moveToDate(new DateTime().plusYears(2).toDate());
        settle();

        shadowOf(home).clickMenuItem(R.id.but_go_to_today);
        settle();
        // CalendarMonthViewFragment keeps the shown month and year in static fields.
        assertEquals(new DateTime().getMonthOfYear(), CalendarMonthViewFragment.currentMonth);
        assertEquals(new DateTime().getYear(), CalendarMonthViewFragment.currentYear);

        // The cache is cleared again so that only the refresh can make the current month cached.
        CalendarEventCache.removeAll();
        shadowOf(home).clickMenuItem(R.id.but_refresh);
        settle();
        assertTrue(CalendarEventCache.isMonthCached(new DateTime().toString("yyyy-MM")));
        assertTrue(AppHost.visibleTexts(home).contains("M"));
    }

    @Test
    public void reportsAreDownloadedSavedAndHandedToAPdfViewer() throws Exception {
        MainActivity home = home();
        Menu menu = shadowOf(home).getOptionsMenu();
        assertTrue(menu.findItem(R.id.but_download_monthly_report).isVisible() && menu.findItem(R.id.but_download_year_calendar).isVisible());
        shadowOf(home).clickMenuItem(R.id.but_download_monthly_report);
        // The toast appears as the click is handled, before any queued work runs.
        assertEquals(home.getString(R.string.downloading_monthly_report), ShadowToast.getTextOfLatestToast());
        // The monthly report name starts with "Fichajes_" and the first day of the current month
        // in yyyy-MM-dd form.
        viewerFile("Fichajes_" + new DateTime().withDayOfMonth(1).toString("yyyy-MM-dd") + "_");

        shadowOf(home).clickMenuItem(R.id.but_download_year_calendar);
        int year = new DateTime().getYear();
        File yearly = viewerFile("Calendario_" + year + "-01-01_" + year + "-12-31_");
        // ISO-8859-1 maps each byte to exactly one char, so raw PDF bytes can be searched as text
        // without decoding errors.
        assertTrue(new String(Files.readAllBytes(yearly.toPath()), "ISO-8859-1").contains(year + "-01-01 / " + year + "-12-31"));
    }

    @Test
    public void aShowVersionWithATwoDigitMinorKeepsTheReportItems() throws Exception {
        // Compared part by part as numbers, "1.10.0" is above "1.9.9"; compared as text it is
        // below. The test expects the report items to stay visible.
        serverData().put("showVersion", "1.10.0");
        try {
            Menu menu = shadowOf(home()).getOptionsMenu();
            assertTrue(menu.findItem(R.id.but_download_monthly_report).isVisible() && menu.findItem(R.id.but_download_year_calendar).isVisible());
        } finally {
            serverData().put("showVersion", "1.9.9");
        }
    }

    @Test
    public void aReportAfterTheServerDroppedTheSessionUsesTheRenewedOne() throws Exception {
        MainActivity home = home();
        // Emptying the server's sessions map invalidates the stored session. The download must
        // still produce a PDF, and the stored session must then differ from the dropped one.
        String dropped = PrefsManager.loadUser(home).getSession();
        ((Map<?, ?>) AppHost.serverState("sessions")).clear();

        shadowOf(home).clickMenuItem(R.id.but_download_monthly_report);
        viewerFile("Fichajes_");
        assertNotEquals(dropped, PrefsManager.loadUser(home).getSession());
    }

    /** Runs the download; returns the PDF handed to the viewer, checked for name, folder and provider. */
    private static File viewerFile(String namePrefix) throws Exception {
        // Runs the queued download work so that the viewer intent can be started.
        AppHost.runQueuedWork();
        Context app = RuntimeEnvironment.getApplication();
        Intent view = null;
        // Polls up to 100 times with 100 ms sleeps (about 10 s). If no intent arrives, view stays
        // null and the assertions below throw NullPointerException.
        for (int i = 0; i < 100 && view == null; i++, Thread.sleep(100)) {
            view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Delivers the DownloadPdfEvent: a MAIN event left queued at a test's end stalls EventBus for later tests.
        AppHost.idle();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The PDF is handed over as a content URI of the app's own provider authority, not as a
        // file path.
        assertEquals(app.getPackageName() + ".provider", view.getData().getAuthority());
        String name = view.getData().getLastPathSegment();
        assertTrue(name, name.startsWith(namePrefix) && name.endsWith(".pdf"));
        // The file is looked up in the app's external Downloads folder under the URI's last
        // segment, so the URI name must equal the file name.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        // Every PDF file begins with the "%PDF" header.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        return file;
    }

    @Test
    public void brandingAndTheTeamCalendarItem() throws Exception {
        MainActivity home = home();
        ImageView logo = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.logoMenu);
        // getCreatedFromResId tells which drawable resource each logo was built from.
        assertEquals(R.drawable.bold_workplanner_logo_white, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.logo_gps,
                shadowOf(((ImageView) home.findViewById(R.id.menuDownLogo)).getDrawable()).getCreatedFromResId());

        shadowOf(home).clickMenuItem(R.id.but_guards);
        assertEquals(PlanCalendarActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverSwitchesOffClockingsReportsAndTeamCalendar() throws Exception {
        // Both nodes are edited in place: the menu flags, and the team-calendar flag of client
        // DEMO.
        ObjectNode menu = (ObjectNode) serverData().get("menu");
        ObjectNode client = (ObjectNode) serverData().get("clients").get("DEMO");
        menu.put("isMobileClockingEnabled", false).put("isMonthlyReportEnabled", false);
        client.put("isTeamCalendarEnabled", false);
        try {
            MainActivity home = home();
            Menu options = shadowOf(home).getOptionsMenu();
            assertFalse(options.findItem(R.id.but_download_monthly_report).isVisible());
            assertTrue(options.findItem(R.id.but_download_year_calendar).isVisible());
            // The team calendar item is removed from the menu, not just hidden, so findItem
            // returns null.
            assertNull(options.findItem(R.id.but_guards));
            assertFalse(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_clockings).isVisible());
        } finally {
            // The finally block sets all three flags back to true for later tests.
            menu.put("isMobileClockingEnabled", true).put("isMonthlyReportEnabled", true);
            client.put("isTeamCalendarEnabled", true);
        }
    }

    @Test
    public void aNewerServerVersionAsksToUpdate() throws Exception {
        // "v1.10.10" is newer than "v1.10.9" only when the last part is compared as a number (10
        // above 9).
        serverData().put("versionNumber", "v1.10.10");
        try {
            MainActivity home = home();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(home.getString(R.string.update_the_app), shadowOf(prompt).getMessage().toString());
            // The prompt cannot be dismissed, so the user can only go to the store.
            assertFalse(shadowOf(prompt).isCancelable());
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idle();
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The positive button opens the app's Play Store page through an ACTION_VIEW intent.
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        } finally {
            serverData().put("versionNumber", "v1.10.9");
        }
    }
}
