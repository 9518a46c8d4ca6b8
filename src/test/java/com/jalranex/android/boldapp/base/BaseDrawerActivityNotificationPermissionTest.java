/*
 * Tests the POST_NOTIFICATIONS request that drawer screens make after sign-in. WorkHost.start runs
 * before each test so that WorkManager exists when the app needs it. Without a rationale flag the
 * system request is made and a denial is answered with a toast. With the flag set, a dialog comes
 * instead, and its positive button opens the app's settings page. The profile drawer item waits
 * for either answer before opening ProfileActivity. Once the permission is granted, neither a
 * request nor a dialog appears.
 */
package com.jalranex.android.boldapp.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.WorkHost;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The notification permission (Android 13+) asked by every drawer screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseDrawerActivityNotificationPermissionTest {
    /**
     * This single permission is the only one expected in each request and result.
     */
    private static final String[] NOTIFICATIONS = {Manifest.permission.POST_NOTIFICATIONS};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        WorkHost.start();
    }

    @Test
    public void theCalendarHomeAsksTheSystemAndADenialIsAnswered() throws Exception {
        Activity home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(NOTIFICATIONS, request.requestedPermissions);
        // Plays the system's denial by answering with the request's own code.
        home.onRequestPermissionsResult(request.requestCode, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_DENIED});
        // The toast is posted, so the looper must run before it can be read.
        AppHost.idle();
        assertEquals(app.getString(R.string.please_grant_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterADenialTheRationaleDialogOpensTheAppSettings() throws Exception {
        // The rationale flag makes the screen show its own dialog instead of asking the system, so
        // no request is recorded.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFICATIONS[0], true);
        Activity home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");

        assertNull(shadowOf(home).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a "package:" URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void theProfileItemOpensTheProfileOnceThePermissionIsAnswered() throws Exception {
        Activity home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();

        // Tapping the profile item first triggers the permission request. The profile opens only
        // once that request is answered.
        drawer.performIdentifierAction(R.id.nav_personal_information, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(request.requestCode, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.idle();
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // After a denial the rationale dialog comes instead: closing it opens the profile too.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFICATIONS[0], true);
        // A second tap, now with the rationale flag set, shows the dialog; its negative button
        // still leads to the profile.
        drawer.performIdentifierAction(R.id.nav_personal_information, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onceGrantedNothingIsAsked() throws Exception {
        // With the permission granted up front, the screen neither asks the system nor shows the
        // dialog.
        shadowOf(app).grantPermissions(NOTIFICATIONS);
        Activity home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");

        assertNull(shadowOf(home).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
