// Stand-in for Google Play services' com.google.android.gms.maps.OnMapReadyCallback (play-services-maps), which does
// not run on this host.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
