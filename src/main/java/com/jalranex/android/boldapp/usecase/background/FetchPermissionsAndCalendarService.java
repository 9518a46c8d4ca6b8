/*
 * Runs as the periodic background task for the stored user: it downloads the permission list and
 * this year's calendar events, saves the events and posts notifications for permissions whose
 * status differs from the list previously saved in preferences. onRunTask first sets up state
 * shared with the notification methods (launcher icon, string helper, a pending intent opening
 * PermissionActivity), so those methods depend on running after it. On any failure it logs in
 * again and repeats both fetches once; if that also fails, it asks GcmNetworkManager to reschedule
 * the task.
 */
package com.jalranex.android.boldapp.usecase.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fewlaps.prettystrings.PrettyString;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.permission.PermissionActivity;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;
import com.jalranex.boldapp.api.bean.permission.Permission;
import com.jalranex.boldapp.api.bean.permission.PermissionsList;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class FetchPermissionsAndCalendarService extends GcmTaskService {

    private static final int FIRST_PERMISSION = 0;
    private static final int LAST_PERMISSION = 30;
    /**
     * A fixed id, so each new summary notification replaces the previous summary instead of
     * stacking.
     */
    private static final int DEFAULT_PERMISSIONS_NOTIFICATION_ID = 1212;

    /**
     * Set at the start of each onRunTask and read by the notification methods, which run later in
     * the same call.
     */
    private Bitmap icon;
    private PrettyString prettyString;
    private PendingIntent pendingIntent;

    @Override
    public int onRunTask(TaskParams taskParams) {
        User user = PrefsManager.loadUser(this);
        // No stored user means nothing to fetch; reporting success keeps the task from being
        // retried.
        if (user == null){
            return GcmNetworkManager.RESULT_SUCCESS;
        }

        prettyString = new PrettyString();
        icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        APIClient apiClient = Flavors.getAPIClient(this);
        // The window is the current calendar year; running on any day of 2024 gives 1 January to
        // 31 December 2024, both keeping the current time of day because withDate changes only the
        // date fields.
        DateTime startDate = new DateTime(System.currentTimeMillis());
        int year = startDate.getYear();
        DateTime initDate = new DateTime().withDate(year,1,1);
        DateTime endDate = new DateTime().withDate(year,12,31);

        Intent resultIntent = new Intent(this, PermissionActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // API 31 and later require an explicit mutability flag, hence FLAG_IMMUTABLE there and
        // FLAG_ONE_SHOT below it.
        pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);
        // Since Android Oreo a notification is shown only on an existing channel: the one pushes use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // If fetchPermissions throws, the calendar fetch is skipped, and the retry below repeats
        // both calls in the same order.
        try{
            fetchPermissions(user,apiClient);
            fetchCalendarEvents(user,apiClient,initDate,endDate);
        }catch (Exception e){
            // The session may have expired: log in again and retry once
            try {
                login(user, apiClient);
                fetchPermissions(user, apiClient);
                fetchCalendarEvents(user, apiClient, initDate, endDate);
                // The first exception is recorded only once the retry succeeds; if the retry
                // fails, only the second exception is recorded.
                FirebaseCrashlytics.getInstance().recordException(e);
            }catch (Exception e2){
                FirebaseCrashlytics.getInstance().recordException(e2);
                // RESULT_RESCHEDULE asks GcmNetworkManager to run the task again later rather than
                // waiting for the next period.
                return GcmNetworkManager.RESULT_RESCHEDULE;
            }
        }

        return GcmNetworkManager.RESULT_SUCCESS;
    }

    /**
     * Copies the stored password onto the user returned by login before saving it, so a later
     * re-login still has the credentials.
     */
    private User login(User user, APIClient apiClient) throws Exception {
        String password = user.getPassword();
        Logger.logTokenSendedToServer(apiClient.getCurrentToken());
        user = apiClient.login(user.getUser(),user.getPassword());
        user.setPassword(password);
        PrefsManager.saveUser(FetchPermissionsAndCalendarService.this,user);
        return user;
    }

    private void fetchPermissions(User user,APIClient apiClient) throws Exception {
        PermissionsList savedPermissions = PrefsManager.loadSavedPermissions(this);
        PermissionsList permissions = apiClient.getPermissionsList(user,FIRST_PERMISSION,LAST_PERMISSION);
        // The request may have renewed the session on apiClient.myUser, so the stored user is
        // refreshed before the result is used.
        PrefsManager.saveUserIfChangedSession(this,apiClient.myUser);
        PermissionsList changedPermissions = getPermissionsWithUpdatedStatus(permissions,savedPermissions);
        // With fewer than three changes each gets its own notification, otherwise a single summary
        // is posted: two changes give two notifications keyed by their permission IDs, five give
        // one keyed by DEFAULT_PERMISSIONS_NOTIFICATION_ID; either way every changed permission is
        // then marked as notified.
        if (changedPermissions.size() > 0) {
            if(changedPermissions.size() < 3) {
                for(Permission permission: changedPermissions) {
                    showSinglePermissionNotification(permission);
                }
            } else {
                showDefaultPermissionNotification();
            }
            for(Permission permission: changedPermissions) {
                PrefsManager.addNotifiedPermission(this, permission.getID());
            }
        }
    }

    /**
     * Returns the new permissions whose ID also appears in the old list with a different status
     * and that are not yet marked as notified; a null or empty old list gives an empty result, so
     * nothing is notified until a saved list exists, and a permission is added once per matching
     * old entry.
     */
    private PermissionsList getPermissionsWithUpdatedStatus(PermissionsList newPermissions,PermissionsList oldPermissions){
        PermissionsList permissionList = new PermissionsList();
        List<Integer> alreadyNotifiedPermissions = PrefsManager.getNotifiedPermissions(this);
        if (oldPermissions != null && !oldPermissions.isEmpty()){
            for (Permission newPermission : newPermissions) {
                for (Permission oldPermission : oldPermissions) {
                    if (newPermission.getID() == oldPermission.getID() && newPermission.getStatus() != oldPermission.getStatus() && !alreadyNotifiedPermissions.contains(newPermission.getID())) {
                        permissionList.add(newPermission);
                    }
                }
            }
        }
        return permissionList;
    }

    private void showSinglePermissionNotification(Permission permission){
        // Formats the start date as day and full month name in the default locale, for example "5
        // March".
        String startDay = new DateTime(permission.getStartDate()).toString("d MMMM");
        String description = prettyString.capitalizeFirstCharIgnoringRomanNumerals(permission.getName());

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(FetchPermissionsAndCalendarService.this, "Default").setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_permissions)
                .setLargeIcon(icon).setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL);

        // Status 1 gets the denied title and text and status 2 the approved ones; any other status
        // is still posted, with only icons, intent and defaults set.
        if(permission.getStatus() == 1){ // denied
            String notificationText = description+" "+startDay+getString(R.string.permission_has_been_denied);
            mBuilder.setContentTitle(getString(R.string.single_permission_notification_title_denied));
            mBuilder.setContentText(notificationText);
            mBuilder.setStyle( new NotificationCompat.BigTextStyle().bigText(notificationText) );
        }else if(permission.getStatus() == 2){ // approved
            String notificationText = description+" "+startDay+getString(R.string.permission_has_been_accepted);
            mBuilder.setContentTitle(getString(R.string.single_permission_notification_title_approved));
            mBuilder.setContentText(notificationText);
            mBuilder.setStyle( new NotificationCompat.BigTextStyle().bigText(notificationText) );
        }

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the permission ID as notification id makes a later change to the same permission
        // replace its earlier notification.
        mNotifyMgr.notify(permission.getID(), mBuilder.build());
    }

    private void showDefaultPermissionNotification(){
        String notificationText = getString(R.string.default_permissions_notification_text);
        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(FetchPermissionsAndCalendarService.this, "Default")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notificationText)
                .setStyle( new NotificationCompat.BigTextStyle().bigText(notificationText) )
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_permissions)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(DEFAULT_PERMISSIONS_NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Fetches the events grouped by key for the given window, refreshes the stored user in case
     * the session changed, then saves the map.
     */
    private void fetchCalendarEvents(User user,APIClient apiClient,DateTime initDate,DateTime endDate) throws Exception {
        HashMap<String,List<CalendarEvent>> calendarEvents = apiClient.getCalendarEventsMap(user,initDate,endDate);
        PrefsManager.saveUserIfChangedSession(this,apiClient.myUser);
        PrefsManager.saveEvents(this,calendarEvents);
    }
}
