// Stand-in for Google Play services' com.google.android.gms.maps.model.Polyline (play-services-maps), which does not
// run on this host.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A line on a map, made by GoogleMap.addPolyline from a copy of its options. */
public final class Polyline {

    private final List<LatLng> points;
    private final int color;
    private final Consumer<Polyline> onRemove;

    /**
     * Made by GoogleMap.addPolyline (the real constructor takes the renderer's internal delegate); {@code onRemove}
     * takes the line off the map that holds it.
     */
    public Polyline(PolylineOptions options, Consumer<Polyline> onRemove) {
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.onRemove = onRemove;
    }

    /** Takes this line off its map; a second call, or one after GoogleMap.clear, changes nothing. */
    public void remove() {
        onRemove.accept(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }
}
