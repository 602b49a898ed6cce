// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (play-services-location), which
// does not run on this host (there every call fails with "LocationServices.API is not available on this device").
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    /** A client that hands location requests on to the platform's LocationManager. */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
