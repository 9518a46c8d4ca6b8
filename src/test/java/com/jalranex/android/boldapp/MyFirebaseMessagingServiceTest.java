/*
 * Checks how the push service turns Firebase messages into notifications and which screen each one
 * opens. Pushes are built as the MESSAGING_EVENT intent, with notification fields under "gcm.n."
 * keys and a "type" extra, and handed to the service through Robolectric's service controller. The
 * type-to-screen map is checked directly through getIntentByNotificationType and again through a
 * launcher intent that carries the type. The token test follows a new token from onNewToken into
 * preferences and then to the server on the next login.
 */
package com.jalranex.android.boldapp;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.jalranex.android.boldapp.usecase.exchanges.ExchangesActivity;
import com.jalranex.android.boldapp.usecase.message.MessageActivity;
import com.jalranex.android.boldapp.usecase.permission.PermissionActivity;
import com.jalranex.android.boldapp.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts with the replacement server running. The sign-in and token tests need
        // it.
        AppHost.startServer();
    }

    @Test
    public void pushWhileOpenShowsANotificationOnTheDefaultChannelThatOpensItsScreen() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("google.message_id", "m-1")
                .putExtra("gcm.n.title", "Petición aprobada")
                .putExtra("gcm.n.body", "Vacaciones aprobadas")
                .putExtra("type", "2");
        // startCommand hands the push intent to the created service, which handles it as an
        // incoming message.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be shown for the single push.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Default", notification.getChannelId());
        // The "Default" channel must exist in the manager as well as be named by the notification.
        assertEquals("Default", manager.getNotificationChannel("Default").getId());
        assertEquals("Petición aprobada", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Vacaciones aprobadas", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent the PendingIntent launches. Type "2" leads to
        // PermissionActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PermissionActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aDataOnlyPushShowsTheAppsNameAndOpensItsScreen() {
        // A data-only push has no "gcm.n." title or body, so the title falls back to the app's
        // name.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m-2").putExtra("type", "1");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.app_name), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MessageActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void typeNamesTheScreenAndAnythingElseOpensTheCalendar() {
        // "1", "2" and "3" name their screens. Any other value, including "4", a non-number or
        // null, maps to MainActivity.
        assertEquals(MessageActivity.class.getName(), target("1"));
        assertEquals(PermissionActivity.class.getName(), target("2"));
        assertEquals(ExchangesActivity.class.getName(), target("3"));
        assertEquals(MainActivity.class.getName(), target("4"));
        assertEquals(MainActivity.class.getName(), target("x"));
        assertEquals(MainActivity.class.getName(), target(null));
    }

    @Test
    public void pushTappedInTheBackgroundOpensItsScreenFromTheLauncher() throws Exception {
        // Signing in first lets the launcher route past the login screen, to the screen named by
        // the "type" extra.
        AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("type", "1");

        Activity shown = AppHost.launch(launcher);

        assertTrue(String.valueOf(shown), shown instanceof MessageActivity);
    }

    @Test
    public void newPushTokenIsStoredAndSentWithTheNextLogin() throws Exception {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The token is handed to onNewToken as Firebase would hand a new one, and must land in
        // preferences.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
        assertEquals(token, PrefsManager.getPushNotificationsToken(app));

        AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");

        // Asks the replacement server which push token the login for ana.garcia carried.
        assertEquals(token, AppHost.startServer().pushToken("ana.garcia"));
    }

    private String target(String type) {
        // Throws NullPointerException if the returned intent has no explicit component.
        return MyFirebaseMessagingService.getIntentByNotificationType(app, type).getComponent().getClassName();
    }
}
