// Stand-in for Google Play services' com.google.android.gms.maps.UiSettings (play-services-maps), which does not run
// on this host.
package com.google.android.gms.maps;

/** Which on-map controls a GoogleMap shows; the stand-in renderer draws no controls, so they are only kept. */
public final class UiSettings {

    private boolean compassEnabled = true;
    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
