/*
 * Drives the clocking screen, reached from the drawer, against the local server. It covers the
 * shift header and daily list, day stepping and the date picker, and new clockings with and
 * without a position. It also covers the location settings and permission flows, offline clockings
 * kept and later sent, and the menu refresh when clocking is the main screen. setUp starts the
 * server and enables GPS in the shadow LocationManager, and openFromDrawer signs in, optionally
 * grants fine location, fires the clocking item and follows to the new screen. Positions come from
 * simulateLocation with fix, and the rows, text and dialog helpers read back what the screen
 * shows.
 */
package com.jalranex.android.boldapp.usecase.clocking;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.configuration.Configuration;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockingActivityTest {
    private Application app;
    private LocationManager locationManager;
    /**
     * Set only by the test that rewrites the configuration; while it is null, tearDown restores
     * nothing.
     */
    private Configuration savedConfiguration;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is on by default; a test that needs location missing turns the providers off itself.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // The configuration cache is process-wide: put back what a test changed.
        if (savedConfiguration != null) {
            ConfigurationProvider.saveConfiguration(app, PrefsManager.getIdentifier(app), savedConfiguration);
        }
    }

    @Test
    public void drawerOpensTheNextShiftAndTodaysEmptyList() throws Exception {
        ClockingActivity clocking = openFromDrawer("ana.garcia", "Ana.2024", true);

        // The title depends on the time the test runs, current shift or next, but the hours shown
        // are the same.
        assertTrue(Arrays.asList("Turno en curso", "Próximo turno").contains(text(clocking, R.id.schedule_title)));
        assertEquals("08:00 - 15:00", text(clocking, R.id.schedule_text));
        assertEquals("Hoy", text(clocking, R.id.clockings_title));
        // Today has no clockings: the empty view shows, the list is gone, and the fetched schedule
        // is cached.
        assertEquals(View.VISIBLE, clocking.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, clocking.findViewById(R.id.recyclerView).getVisibility());
        assertNotNull(ScheduleCache.loadSchedule());
    }

    @Test
    public void stepsDayByDayAndPicksADate() throws Exception {
        ClockingActivity clocking = openFromDrawer("ana.garcia", "Ana.2024", true);

        // One step back shows yesterday with its date title and its two clockings; each click is
        // followed by draining the fetch it queued.
        clocking.findViewById(R.id.but_previous).performClick();
        AppHost.runQueuedWork();
        assertEquals(new DateTime().minusDays(1).toString("d MMMM yyyy"), text(clocking, R.id.clockings_title));
        assertEquals(Arrays.asList("07:56 Entrada", "15:04 Salida"), rows(clocking));

        clocking.findViewById(R.id.but_next).performClick();
        AppHost.runQueuedWork();
        assertEquals("Hoy", text(clocking, R.id.clockings_title));
        assertEquals(View.VISIBLE, clocking.findViewById(R.id.empty_view).getVisibility());

        // The date row opens the picker. Its month is converted to 0-based for updateDate, and
        // confirming loads the picked day.
        clocking.findViewById(R.id.ll_clocking_date).performClick();
        AppHost.idle();
        DateTime twoDaysAgo = new DateTime().minusDays(2);
        DatePickerDialog picker = (DatePickerDialog) dialog(clocking, "datepickerdialogfragment");
        picker.updateDate(twoDaysAgo.getYear(), twoDaysAgo.getMonthOfYear() - 1, twoDaysAgo.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runQueuedWork();
        assertEquals(twoDaysAgo.toString("d MMMM yyyy"), text(clocking, R.id.clockings_title));
        assertEquals(Arrays.asList("07:59 Entrada", "15:01 Salida"), rows(clocking));

        // A step back with no network and nothing pending: the new day, not the last day's rows.
        AppHost.offline(true);
        clocking.findViewById(R.id.but_previous).performClick();
        AppHost.runQueuedWork();
        assertEquals(new DateTime().minusDays(3).toString("d MMMM yyyy"), text(clocking, R.id.clockings_title));
        assertEquals(View.VISIBLE, clocking.findViewById(R.id.empty_view).getVisibility());
        // rows returns an empty list when the list is hidden, so this also holds while the list is
        // gone.
        assertTrue(rows(clocking).isEmpty());
    }

    @Test
    public void newClockingCarriesThePositionAndTheChosenType() throws Exception {
        ClockingActivity clocking = openFromDrawer("carmen.ruiz", "Carmen.2024", true);

        // The add button waits for a position; the simulated fix that follows lets the add dialog
        // open.
        clocking.findViewById(R.id.fab).performClick();
        shadowOf(locationManager).simulateLocation(fix(40.4168, -3.7038));
        AppHost.runQueuedWork();
        AlertDialog add = (AlertDialog) dialog(clocking, "addnewclockingdialogfragment");
        Spinner types = add.findViewById(R.id.spinner);
        // Five entries, with the prompt at position 0 and four types after it; position 2 is the
        // type shown as Salida in the list.
        assertEquals(5, types.getCount());
        assertEquals("Tipo de fichaje (opcional)", types.getItemAtPosition(0).toString());
        types.setSelection(2);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity keeps the simulated fix, to within 1e-9 degrees.
        assertEquals(40.4168, clocking.getLastKnownLocation().getLatitude(), 1e-9);
        assertEquals(-3.7038, clocking.getLastKnownLocation().getLongitude(), 1e-9);
        AppHost.runQueuedWork();

        // A success toast appears, and the day's list gains a row of the chosen type with an HH:mm
        // time.
        assertEquals("Fichaje enviado correctamente", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(clocking).toString(), rows(clocking).stream().anyMatch(r -> r.matches("\\d\\d:\\d\\d Salida")));
    }

    @Test
    public void locationTurnedOffIsTurnedOnThroughTheSettingsBeforeClocking() throws Exception {
        // With both GPS and network turned off, no provider can give a position.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ClockingActivity clocking = openFromDrawer("carmen.ruiz", "Carmen.2024", true);

        clocking.findViewById(R.id.fab).performClick();
        AppHost.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The add button asks to enable location, and accepting opens the system location settings
        // screen.
        assertEquals(app.getString(R.string.enable_gps_location),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Back from the settings with location still off: the settings check asks for it again.
        pauseAndResume(clocking);
        // Resume runs a settings check whose resolution request the shadow records. Answering it
        // OK with GPS back on lets the fix through, and the add dialog opens.
        ShadowActivity.IntentSenderRequest resolution = shadowOf(clocking).getLastIntentSenderRequest();
        assertNotNull(resolution);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(clocking).callOnActivityResult(resolution.requestCode, Activity.RESULT_OK, null);
        shadowOf(locationManager).simulateLocation(fix(41.3874, 2.1686));
        AppHost.runQueuedWork();

        assertEquals(41.3874, clocking.getLastKnownLocation().getLatitude(), 1e-9);
        assertNotNull(dialog(clocking, "addnewclockingdialogfragment"));
    }

    @Test
    public void bannerGrantsLocation() throws Exception {
        // Without fine location granted, the screen shows a banner asking for it.
        ClockingActivity clocking = openFromDrawer("ana.garcia", "Ana.2024", false);
        assertEquals(View.VISIBLE, clocking.findViewById(R.id.tv_request_permission).getVisibility());

        clocking.findViewById(R.id.but_request_permission).performClick();
        // Only ACCESS_FINE_LOCATION is requested. The grant is set on the shadow app and also fed
        // to onRequestPermissionsResult, so a permission check agrees with the result delivered.
        ShadowActivity.PermissionsRequest request = shadowOf(clocking).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        clocking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(locationManager).simulateLocation(fix(43.2630, -2.9350));
        AppHost.runQueuedWork();

        // The banner text and button hide, and the location is read from the fix.
        assertEquals(View.GONE, clocking.findViewById(R.id.tv_request_permission).getVisibility());
        assertEquals(View.GONE, clocking.findViewById(R.id.but_request_permission).getVisibility());
        assertEquals(43.2630, clocking.getLastKnownLocation().getLatitude(), 1e-9);
    }

    @Test
    public void deniedLocationStillClocksWithoutAPosition() throws Exception {
        ClockingActivity clocking = openFromDrawer("carmen.ruiz", "Carmen.2024", false);

        clocking.findViewById(R.id.fab).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(clocking).getLastRequestedPermission();
        // After a denial the add dialog still opens, and the request button stays visible.
        clocking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.runQueuedWork();
        assertEquals(View.VISIBLE, clocking.findViewById(R.id.but_request_permission).getVisibility());
        AlertDialog add = (AlertDialog) dialog(clocking, "addnewclockingdialogfragment");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runQueuedWork();

        // Sent with no location; with no type chosen, the row reads Fichaje.
        assertNull(clocking.getLastKnownLocation());
        assertEquals("Fichaje enviado correctamente", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(clocking).toString(), rows(clocking).stream().anyMatch(r -> r.matches("\\d\\d:\\d\\d Fichaje")));
    }

    @Test
    public void offlineClockingIsPendingThenSentOnALaterResume() throws Exception {
        serverVersion("1.10.2"); // at or above 1.8.2, which keeps offline clockings
        ClockingActivity clocking = openFromDrawer("carmen.ruiz", "Carmen.2024", true);
        // An earlier add while online brings the clocking types.
        clocking.findViewById(R.id.fab).performClick();
        AppHost.runQueuedWork();
        ((AlertDialog) dialog(clocking, "addnewclockingdialogfragment")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();

        // Offline is undone in finally, so a failed assertion does not leave later steps offline.
        AppHost.offline(true);
        try {
            clocking.findViewById(R.id.fab).performClick();
            shadowOf(locationManager).simulateLocation(fix(40.4168, -3.7038));
            AppHost.runQueuedWork();
            AlertDialog add = (AlertDialog) dialog(clocking, "addnewclockingdialogfragment");
            ((Spinner) add.findViewById(R.id.spinner)).setSelection(1);
            add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.runQueuedWork();

            // The clocking is stored in the offline list, and the day's only row is the pending
            // entry ending in (Pendiente).
            assertEquals(1, PrefsManager.getOfflineClockingList(app).size());
            assertTrue(rows(clocking).toString(), rows(clocking).size() == 1
                    && rows(clocking).get(0).matches("\\d\\d:\\d\\d - \\d\\d .+ \\(Pendiente\\)"));
        } finally {
            AppHost.offline(false);
        }

        // Back online, a resume sends the stored clocking and empties the offline list; it returns
        // as an entry marked as made without connection.
        pauseAndResume(clocking);
        AppHost.runQueuedWork();

        assertTrue(PrefsManager.getOfflineClockingList(app).isEmpty());
        assertTrue(rows(clocking).toString(), rows(clocking).stream().anyMatch(r -> r.matches("\\d\\d:\\d\\d Entrada \\(sin conexión\\)")));
    }

    @Test
    public void clockingAsMainScreenTakesTheMenuFlagsRefresh() throws Exception {
        serverVersion("1.10.2"); // at or above 1.9, which reads every menu flag
        AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        // The client's configuration makes the clocking screen the main one.
        savedConfiguration = ConfigurationProvider.getSavedConfiguration(app);
        JsonObject json = new Gson().toJsonTree(savedConfiguration).getAsJsonObject();
        json.addProperty("mainScreen", 1);
        ConfigurationProvider.saveConfiguration(app, PrefsManager.getIdentifier(app), new Gson().fromJson(json, Configuration.class));
        // An hour later, with the clocking item switched off by the last refresh.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("menuOptionsLastUpdate").apply();
        PrefsManager.setMobileClockingEnabled(app, false);
        PrefsManager.setMobileMonthlyReportEnabled(app, false);

        // The app starts: the calendar queues the refresh and hands over to the clocking screen,
        // which is on screen before the server answers.
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity hands off: its next started intent targets the clocking screen, which is
        // then built from that intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockingActivity.class.getName(), next.getComponent().getClassName());
        ClockingActivity clocking = Robolectric.buildActivity(ClockingActivity.class, next).setup().get();
        NavigationView nav = clocking.findViewById(R.id.nav_view);
        // Before the queued refresh runs, the clocking item is still hidden by the stored flag.
        assertFalse(nav.getMenu().findItem(R.id.nav_clockings).isVisible());
        AppHost.runQueuedWork();

        // After the refresh the server's flags apply: clocking is shown, exchanges are hidden, the
        // monthly report is on, and no menu refresh is pending.
        assertTrue(nav.getMenu().findItem(R.id.nav_clockings).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_exchanges).isVisible());
        assertTrue(PrefsManager.isMobileMonthlyReportEnabled(app));
        assertFalse(PrefsManager.mustUpdateMenuOptionsEnabled(app));
    }

    /**
     * Sets showVersion on the Jackson node that AppHost.serverState returns for d, so later server
     * answers report that version.
     */
    private static void serverVersion(String version) throws Exception {
        ((ObjectNode) AppHost.serverState("d")).put("showVersion", version);
    }

    /**
     * The grant must precede sign-in so the screen starts with it. The visibility assertion fails
     * early, with a clear message, when the user's menu lacks the clocking item.
     */
    private ClockingActivity openFromDrawer(String user, String password, boolean locationGranted) throws Exception {
        if (locationGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        MainActivity main = (MainActivity) AppHost.signIn("DEMO", user, password);
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_clockings).isVisible());
        nav.getMenu().performIdentifierAction(R.id.nav_clockings, 0);
        return (ClockingActivity) AppHost.follow(main);
    }

    /**
     * GPS fix at the given coordinates, with 8 m accuracy and the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Pauses and then resumes through instrumentation, so the onResume work runs as it does on a
     * return from another screen, and then idles.
     */
    private static void pauseAndResume(Activity activity) throws Exception {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        AppHost.idle();
    }

    /**
     * Returns the dialog of the fragment with that tag, failing with the tag as the message when
     * no such fragment exists.
     */
    private static Dialog dialog(ClockingActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows the day's list shows, as "time desc". */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // A hidden list, or one with no adapter, gives an empty result rather than failing.
        if (!list.isShown() || list.getAdapter() == null) {
            return rows;
        }
        // Measured and laid out at 1080 × 1920 so that RecyclerView creates child views to read;
        // only the rows that fit are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_desc)).getText());
        }
        return rows;
    }
}
