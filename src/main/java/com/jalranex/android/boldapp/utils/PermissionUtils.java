/*
 * Checks and requests two runtime permissions through ActivityCompat and logs each step with
 * Logger under the "Permission" tag.
 */
package com.jalranex.android.boldapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {

  public static final String TAG_PERMISSION = "Permission";

  /**
   * True only when the check returns PERMISSION_GRANTED, and any other result gives false.
   */
  public static boolean isWriteExternalStoragePermissionGranted(Context context) {
    boolean response = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED;
    Logger.log("Granted: " + response, TAG_PERMISSION);
    return response;
  }

  /**
   * The request is asynchronous, and the answer arrives in the activity's
   * onRequestPermissionsResult with the same requestCode.
   */
  public static void requestWriteExternalStoragePermission(Activity activity, int requestCode) {
    Logger.log("Request write external storage permission", TAG_PERMISSION);
    ActivityCompat.requestPermissions(activity,
        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
        requestCode);
  }

  /**
   * Works like the storage request, so callers can tell the two answers apart by choosing
   * different requestCodes.
   */
  public static void requestPostNotificationPermission(Activity activity, int requestCode) {
    Logger.log("Request post notification permission", TAG_PERMISSION);
    ActivityCompat.requestPermissions(activity,
        new String[]{Manifest.permission.POST_NOTIFICATIONS},
        requestCode);
  }
}
