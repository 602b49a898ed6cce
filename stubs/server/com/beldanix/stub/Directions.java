// Stand-in for the taxi service's server: a plain stand-in for the Google Directions web service
// (GET maps/api/directions/json?origin=lat,lng&destination=lat,lng), computed from origin and destination.
package com.beldanix.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.beldanix.stub.Http.map;

final class Directions {
    private Directions() {}

    /** An L-shaped route (two straight steps via the corner at origin latitude, destination longitude), polylines in Google's encoded format. */
    static Map<String, Object> route(Map<String, String> q) {
        double[] from = latLng(q.get("origin")), to = latLng(q.get("destination"));
        // Only "lat,lng" text is read here, so an address or place name, which Google Directions
        // geocodes into a route, gives INVALID_REQUEST in this stub.
        if (from == null || to == null) return map("status", "INVALID_REQUEST", "routes", List.of());
        double[] corner = {from[0], to[1]};
        List<Object> steps = new ArrayList<>();
        double total = 0;
        for (double[][] seg : new double[][][]{{from, corner}, {corner, to}}) {
            double m = km(seg[0][0], seg[0][1], seg[1][0], seg[1][1]) * 1000;
            if (m < 1 && !steps.isEmpty()) continue;
            total += m;
            steps.add(map("distance", distance(m), "duration", duration(m), "start_location", point(seg[0]),
                    "end_location", point(seg[1]), "polyline", map("points", encodePolyline(seg)), "travel_mode", "DRIVING"));
        }
        Map<String, Object> leg = map("distance", distance(total), "duration", duration(total),
                "start_location", point(from), "end_location", point(to), "steps", steps);
        // The summary is always empty here, where Google gives a short description of the route,
        // such as its main roads.
        return map("status", "OK", "routes", List.of(map("summary", "", "legs", List.of(leg),
                "overview_polyline", map("points", encodePolyline(new double[][]{from, corner, to})))));
    }

    static double[] latLng(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        try { return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null; }
        catch (NumberFormatException e) { return null; }
    }

    private static Map<String, Object> point(double[] p) { return map("lat", p[0], "lng", p[1]); }
    private static Map<String, Object> distance(double m) { return map("text", String.format(Locale.US, "%.1f km", m / 1000), "value", Math.round(m)); }
    /** At 30 km/h. */
    private static Map<String, Object> duration(double m) { long s = Math.round(m / (30 / 3.6)); return map("text", Math.max(1, s / 60) + " mins", "value", s); }

    /** Google's encoded polyline algorithm (what PolyUtil.decode reads). */
    static String encodePolyline(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) { sb.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; }
        sb.append((char) (v + 63));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
