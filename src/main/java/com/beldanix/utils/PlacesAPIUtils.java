/*
 * Reads a position that a location provider already holds, without asking for a new fix, and saves
 * its latitude and longitude in preferences through Utilities. The checks run in a fixed order:
 * location permission, then whether any provider is switched on, then the GPS and network caches.
 * Each early exit, and a successful save, is reported only when the context passed in also
 * implements the callback interface.
 */
package com.beldanix.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.beldanix.constants.Preferences;
import com.beldanix.interfaces.InterfacePlacesCallback;
import com.beldanix.models.LocationModel;

/**
 * Saves the device's last known position as CURRENT_LOCATION. A context that implements
 * InterfacePlacesCallback is told the outcome.
 */
public class PlacesAPIUtils {

    /**
     * Used for the permission checks, the system LocationManager, the preference write and, when
     * it implements the interface, the callback.
     */
    private Context context;

    public PlacesAPIUtils(Context context) {
        this.context = context;
    }

    /**
     * GPS is asked first, then the network provider. Nothing is stored when neither has a fix.
     */
    public void saveLocation() {
        // Any other kind of context runs the same steps with no reports, so every callback use
        // below is guarded by a null check.
        InterfacePlacesCallback callback = context instanceof InterfacePlacesCallback ? (InterfacePlacesCallback) context : null;

        // Either fine or coarse location is enough to go on; the method stops only when both are
        // denied, after onPermissionNotGranted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onPermissionNotGranted();
            }
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Likewise it goes on if at least one of GPS and network is enabled; with both off the
        // user is asked to turn location on and nothing is read.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (callback != null) {
                callback.showLocationDisabledAlert();
            }
            return;
        }

        // getLastKnownLocation returns a cached fix, which may be old, or null when the provider
        // has none; no fresh update is requested here.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            // Stored the way UpdateLocation stores its fixes.
            LocationModel model = new LocationModel();
            model.setLat(location.getLatitude());
            model.setLng(location.getLongitude());
            Utilities.getInstance(context).addPreferenceObject(context, Preferences.CURRENT_LOCATION.name(), model);
            // Reported only after the preference write, so a callback that reads CURRENT_LOCATION
            // already sees the new value.
            if (callback != null) {
                callback.updateCurrentPlace(location, false);
            }
        }
    }
}
