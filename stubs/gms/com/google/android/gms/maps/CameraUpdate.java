// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate (play-services-maps), which does not
// run on this host.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by {@link CameraUpdateFactory} and applied by GoogleMap.moveCamera. */
public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
