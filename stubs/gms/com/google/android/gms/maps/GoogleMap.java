// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (play-services-maps), which does not run on
// this host. It keeps what the app puts on the map (markers, polylines, camera) and has the fragment's plain view
// redraw them.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of one SupportMapFragment view. Like the real one, it is used from the main thread only. */
public final class GoogleMap {

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final Context context;
    private final View renderer;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /** A fresh map looks at the whole world. */
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    GoogleMap(Context context, View renderer) {
        this.context = context;
        this.renderer = renderer;
    }

    public UiSettings getUiSettings() {
        checkMainThread();
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        checkMainThread();
        Marker marker = new Marker(options);
        markers.add(marker);
        renderer.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        checkMainThread();
        Polyline polyline = new Polyline(options, this::removePolyline);
        polylines.add(polyline);
        renderer.invalidate();
        return polyline;
    }

    /** Removes every marker and polyline; the camera stays where it is. */
    public void clear() {
        checkMainThread();
        markers.clear();
        polylines.clear();
        renderer.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        checkMainThread();
        cameraPosition = update.position;
        renderer.invalidate();
    }

    public CameraPosition getCameraPosition() {
        checkMainThread();
        return cameraPosition;
    }

    /** Enabling needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION granted, else SecurityException. */
    public void setMyLocationEnabled(boolean enabled) {
        checkMainThread();
        if (enabled && !granted(Manifest.permission.ACCESS_FINE_LOCATION)
                && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        checkMainThread();
        onMyLocationButtonClickListener = listener;
    }

    List<Marker> markers() {
        return markers;
    }

    List<Polyline> polylines() {
        return polylines;
    }

    private void removePolyline(Polyline polyline) {
        checkMainThread();
        if (polylines.remove(polyline)) {
            renderer.invalidate();
        }
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
