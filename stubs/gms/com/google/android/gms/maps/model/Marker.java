// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker (play-services-maps), which does not
// run on this host.
package com.google.android.gms.maps.model;

/** A marker on a map, made by GoogleMap.addMarker from a copy of its options. */
public final class Marker {

    private final LatLng position;
    private final String title;

    /** Made by GoogleMap.addMarker (the real constructor takes the renderer's internal delegate). */
    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position set for the marker");
        }
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
