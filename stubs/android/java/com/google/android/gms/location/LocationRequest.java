// Stand-in for play-services-location (needs the Play services host): how often location updates are wanted.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long intervalMillis;
    long fastestIntervalMillis;

    public LocationRequest setInterval(long millis) {
        this.intervalMillis = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestIntervalMillis = millis;
        return this;
    }

    /** Every enabled location provider is used, which is the most accurate choice, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
