// Stand-in for Google Play services' com.google.android.gms.location.LocationCallback (play-services-location), which
// does not run on this host.
package com.google.android.gms.location;

/** Receives fixes and availability changes from FusedLocationProviderClient.requestLocationUpdates. */
public class LocationCallback {

    public LocationCallback() {
    }

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
