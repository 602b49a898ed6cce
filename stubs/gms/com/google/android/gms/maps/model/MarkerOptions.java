// Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions (play-services-maps), which does
// not run on this host.
package com.google.android.gms.maps.model;

/** What GoogleMap.addMarker places: a position, a title and an icon. */
public final class MarkerOptions {

    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
