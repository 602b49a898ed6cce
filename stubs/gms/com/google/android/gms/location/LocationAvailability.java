// Stand-in for Google Play services' com.google.android.gms.location.LocationAvailability (play-services-location),
// which does not run on this host.
package com.google.android.gms.location;

/** Whether fixes can currently be had: here, whether the LocationManager provider in use is enabled. */
public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
