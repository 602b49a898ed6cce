// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment (play-services-maps), which does
// not run on this host (there the fragment only reports that Google Play services is missing and never calls back).
// Its view is a plain View standing in for the map renderer: a light background with the map's polylines and markers
// drawn as lines and dots, scaled to fit the view.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapRendererView view = new MapRendererView(inflater.getContext());
        map = new GoogleMap(inflater.getContext(), view);
        view.map = map;
        if (!pendingCallbacks.isEmpty()) {
            postPendingCallbacks();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /**
     * Calls {@code callback} back on the main thread with this fragment's map, later, never from within this call:
     * as soon as the main looper runs if the fragment's view exists, else once it has been created. Each call gets its
     * own callback. Must be called on the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        pendingCallbacks.add(callback);
        if (map != null) {
            postPendingCallbacks();
        }
    }

    private void postPendingCallbacks() {
        mainHandler.post(() -> {
            while (map != null && !pendingCallbacks.isEmpty()) {
                pendingCallbacks.remove(0).onMapReady(map);
            }
        });
    }

    /** The stand-in map renderer: draws the map's polylines and markers, fitted into the view. */
    private static final class MapRendererView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        GoogleMap map;

        MapRendererView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (map == null) {
                return;
            }
            List<LatLng> all = new ArrayList<>();
            for (Polyline line : map.polylines()) {
                all.addAll(line.getPoints());
            }
            for (Marker marker : map.markers()) {
                all.add(marker.getPosition());
            }
            if (all.isEmpty()) {
                return;
            }
            double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
            for (LatLng p : all) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
            // Equirectangular projection around the middle latitude, one scale for both axes.
            double midLat = (minLat + maxLat) / 2, midLng = (minLng + maxLng) / 2;
            double xFactor = Math.cos(Math.toRadians(midLat));
            float pad = 24 * density;
            double spanX = (maxLng - minLng) * xFactor, spanY = maxLat - minLat;
            double scale = Double.MAX_VALUE;
            if (spanX > 0) scale = Math.min(scale, (getWidth() - 2 * pad) / spanX);
            if (spanY > 0) scale = Math.min(scale, (getHeight() - 2 * pad) / spanY);
            if (scale == Double.MAX_VALUE || scale < 0) scale = 0;
            float cx = getWidth() / 2f, cy = getHeight() / 2f;

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            for (Polyline line : map.polylines()) {
                List<LatLng> points = line.getPoints();
                Path path = new Path();
                for (int i = 0; i < points.size(); i++) {
                    LatLng p = points.get(i);
                    float x = (float) (cx + (p.longitude - midLng) * xFactor * scale);
                    float y = (float) (cy - (p.latitude - midLat) * scale);
                    if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                paint.setColor(line.getColor());
                canvas.drawPath(path, paint);
            }

            paint.setStyle(Paint.Style.FILL);
            for (Marker marker : map.markers()) {
                LatLng p = marker.getPosition();
                float x = (float) (cx + (p.longitude - midLng) * xFactor * scale);
                float y = (float) (cy - (p.latitude - midLat) * scale);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, 8 * density, paint);
                paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                canvas.drawCircle(x, y, 6 * density, paint);
            }
        }
    }
}
