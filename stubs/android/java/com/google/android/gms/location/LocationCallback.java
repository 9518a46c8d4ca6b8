// Stand-in for play-services-location (needs the Play services host): receives the location updates asked for.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
