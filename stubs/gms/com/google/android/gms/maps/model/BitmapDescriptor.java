// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps), which
// does not run on this host.
package com.google.android.gms.maps.model;

/** A marker image, made by {@link BitmapDescriptorFactory}; here it only names the drawable resource. */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
