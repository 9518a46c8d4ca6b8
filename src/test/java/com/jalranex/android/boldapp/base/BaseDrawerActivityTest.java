/*
 * Drives the main screen's navigation drawer in Robolectric after a demo sign-in. It checks the
 * header texts, the screen each menu item starts, how Back treats an open drawer, switching worker
 * from the header, and the two-step logout. Every test starts from the setUp state, where home and
 * nav are read only after the main looper and the host's queued work have run, so the drawer is
 * already filled from the session. The header and opens helpers wrap lookups the assertions
 * repeat, and answerLogout drives the confirmation dialog it finds by fragment tag.
 */
package com.jalranex.android.boldapp.base;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.dialog.LogOutDialogFragment;
import com.jalranex.android.boldapp.usecase.clocking.ClockingActivity;
import com.jalranex.android.boldapp.usecase.contracts.ContractsActivity;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.usecase.message.MessageActivity;
import com.jalranex.android.boldapp.usecase.permission.PermissionActivity;
import com.jalranex.android.boldapp.usecase.permission.PersonalCountersActivity;
import com.jalranex.android.boldapp.usecase.profile.ProfileActivity;
import com.jalranex.android.boldapp.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseDrawerActivityTest {
    /**
     * Main activity returned by the sign-in; its shadow records the intents it starts, which opens
     * and the back test read.
     */
    private MainActivity home;
    /**
     * Drawer view whose first header holds the name, nick and worker texts, and whose menu the
     * tests fire items from.
     */
    private NavigationView nav;

    @Before
    public void signIn() throws Exception {
        // Notification permission is granted before sign-in, so the main screen already holds it
        // when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        home = (MainActivity) AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        // Runs one simulated second of posted main-thread work and then drains the host's queued
        // jobs, so the header is filled before nav is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.runQueuedWork();
        nav = home.findViewById(R.id.nav_view);
    }

    /**
     * Reads the text of a view in header index 0, the only header the tests use; a missing id
     * fails with a NullPointerException.
     */
    private String header(int id) {
        return ((TextView) nav.getHeaderView(0).findViewById(id)).getText().toString();
    }

    /**
     * Fires a menu item as a tap would and returns the class of the next started activity.
     * getNextStartedActivity consumes that intent, so back-to-back calls each see their own item's
     * intent. An item that starts nothing makes the call fail with a NullPointerException.
     */
    private String opens(int item) {
        nav.getMenu().performIdentifierAction(item, 0);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theHeaderShowsWhoIsLoggedInAndEachItemOpensItsScreen() throws Exception {
        // The header shows the full name, the login nick, and the worker label, which is the name
        // followed by the unit in brackets.
        assertEquals("Ana García López", header(R.id.tv_nav_drawer_name));
        assertEquals("ana.garcia", header(R.id.tv_nav_drawer_nick));
        assertEquals("Ana García López (UCI)", header(R.id.tv_nav_drawer_worker_id));

        // Each item is paired with the activity class it must start; opens pops one intent per
        // call, so the order of these checks is free.
        assertEquals(PermissionActivity.class.getName(), opens(R.id.nav_permissions));
        assertEquals(ProfileActivity.class.getName(), opens(R.id.nav_personal_information));
        assertEquals(PersonalCountersActivity.class.getName(), opens(R.id.nav_personal_counters));
        assertEquals(ClockingActivity.class.getName(), opens(R.id.nav_clockings));
        assertEquals(MessageActivity.class.getName(), opens(R.id.nav_message));
        assertEquals(ContractsActivity.class.getName(), opens(R.id.nav_contracts));
    }

    @Test
    public void backClosesTheDrawerFirst() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before Back is pressed.
        drawer.openDrawer(Gravity.START, false);

        // The first Back only starts the close animation. The loop advances the clock in 20 ms
        // steps and calls computeScroll so the slide settles, stopping after at most 100 steps, or
        // two simulated seconds.
        home.onBackPressed();
        for (int i = 0; i < 100 && drawer.isDrawerOpen(Gravity.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        // That Back was spent on the drawer: the drawer is closed and the activity is not
        // finishing.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());

        // With the drawer closed, Back reaches the activity and finishes it.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void changingWorkerStoresTheNewSessionAndShowsThatWorkersCalendar() throws Exception {
        // Session held before the switch, kept to prove that the switch replaced it.
        String oldSession = PrefsManager.loadUser(home).getSession();
        // Tapping the worker label opens a list dialog; clicking position 1 picks the second
        // worker in it.
        nav.getHeaderView(0).findViewById(R.id.tv_nav_drawer_worker_id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        // The switch restarts the main screen, and follow returns the activity that was started.
        // The looper and queue are drained so its calendar loads.
        Activity restarted = AppHost.follow(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.runQueuedWork();

        // The activity is a new MainActivity instance, and the stored user now carries the picked
        // worker's ID and a different session.
        assertTrue(restarted instanceof MainActivity && restarted != home);
        assertEquals(1002, PrefsManager.loadUser(restarted).getWorkerID());
        assertFalse(oldSession.equals(PrefsManager.loadUser(restarted).getSession()));
        // The header now shows the same person with the unit of the picked worker.
        assertEquals("Ana García López (Urgencias)", ((TextView) ((NavigationView) restarted.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.tv_nav_drawer_worker_id)).getText().toString());
        // The visible texts include T and exclude M, which tells this worker's calendar apart from
        // the one shown before.
        assertTrue(AppHost.visibleTexts(restarted).contains("T"));
        assertFalse(AppHost.visibleTexts(restarted).contains("M"));
    }

    @Test
    public void changingWorkerWithNoConnectionSaysSoAndKeepsTheSession() throws Exception {
        // With the host offline, the same worker switch fails on its network call.
        AppHost.offline(true);
        nav.getHeaderView(0).findViewById(R.id.tv_nav_drawer_worker_id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Drains the queued switch request so that its failure reaches the screen.
        AppHost.runQueuedWork();

        List<String> shown = AppHost.visibleTexts(home);
        // The message names the missing connection, not a wrong login, so a network failure is not
        // reported as rejected credentials. The whole list serves as the assertion message, to
        // show what was on screen.
        assertTrue(shown.toString(), shown.contains(home.getString(R.string.error_no_internet)));
        assertFalse(shown.contains(home.getString(R.string.error_wrong_login_retry)));
    }

    /**
     * Opens the logout confirmation from the menu and finds it by the LogOutDialogFragment
     * simple-name tag. It presses the given button and idles, so the click's effects have run
     * before the caller asserts.
     */
    private void answerLogout(int button) {
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AppHost.idle();
        DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(LogOutDialogFragment.class.getSimpleName());
        ((AlertDialog) confirm.getDialog()).getButton(button).performClick();
        AppHost.idle();
    }

    @Test
    public void logoutAsksFirstThenClearsTheUserAndOpensLogin() throws Exception {
        // Cancel leaves the stored user in place.
        answerLogout(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(PrefsManager.loadUser(home) != null);

        // Confirm clears the stored user, finishes the main screen and starts the login screen.
        answerLogout(DialogInterface.BUTTON_POSITIVE);
        assertNull(PrefsManager.loadUser(home));
        assertTrue(home.isFinishing());
        assertTrue(AppHost.follow(home) instanceof LoginActivity);
    }
}
