// Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition (play-services-maps), which
// does not run on this host.
package com.google.android.gms.maps.model;

/** Where a map's camera points: a target and a zoom level (tilt and bearing are not modelled here). */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        if (target == null) {
            throw new NullPointerException("camera target must not be null.");
        }
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
