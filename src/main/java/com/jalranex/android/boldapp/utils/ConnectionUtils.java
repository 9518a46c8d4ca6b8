/*
 * Answers whether the device currently has a connected Wi-Fi network, using the
 * ConnectivityManager system service.
 */
package com.jalranex.android.boldapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

  public static boolean isConnectedToWifi(Context context) {
    // Null on a device without Wi-Fi.
    NetworkInfo wifi = getWifiNetworkInfo(context);
    // False when Wi-Fi is present but not connected.
    return wifi != null && wifi.isConnected();
  }

  private static NetworkInfo getWifiNetworkInfo(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
  }
}
