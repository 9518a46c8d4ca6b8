// Stand-in for play-services-location (needs the Play services host): the answer when the location settings allow the requests.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
