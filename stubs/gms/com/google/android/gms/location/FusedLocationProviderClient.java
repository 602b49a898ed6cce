// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient
// (play-services-location), which does not run on this host. It hands requests on to android.location.LocationManager
// (which Robolectric's ShadowLocationManager feeds through simulateLocation) and needs no Google Play services.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    /** The LocationManager listener registered for each callback. */
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Registers a LocationManager listener on the GPS provider for high accuracy (the network provider otherwise),
     * with the request's interval and smallest displacement, on {@code looper} (the calling thread's looper when
     * null). Each fix reaches {@code callback} there as a LocationResult; the provider being enabled or disabled
     * reaches it as a LocationAvailability. A callback already registered is registered anew with this request.
     * Without location permission the LocationManager throws SecurityException.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onProviderEnabled(String name) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String name) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }

            @Override
            public void onStatusChanged(String name, int status, Bundle extras) {
            }
        };
        synchronized (listeners) {
            LocationListener previous = listeners.remove(callback);
            if (previous != null) {
                locationManager.removeUpdates(previous);
            }
            locationManager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                    listener, looper != null ? looper : Looper.myLooper());
            listeners.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    /** Unregisters the callback's LocationManager listener; no more results reach it. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (listeners) {
            LocationListener listener = listeners.remove(callback);
            if (listener != null) {
                locationManager.removeUpdates(listener);
            }
        }
        return Tasks.forResult(null);
    }
}
