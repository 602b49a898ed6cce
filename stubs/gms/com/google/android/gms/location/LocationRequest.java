// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (play-services-location), which
// does not run on this host.
package com.google.android.gms.location;

/** How often, how far apart and how accurately location fixes are wanted. */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** The real library's default, PRIORITY_BALANCED_POWER_ACCURACY. */
    private static final int DEFAULT_PRIORITY = 102;

    private int priority = DEFAULT_PRIORITY;
    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = interval / 6;
    private float smallestDisplacement;

    private LocationRequest() {
    }

    /** Balanced-power priority, a one-hour interval, no smallest displacement. */
    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Kept with the request. The platform LocationManager takes one interval, which is the request's interval; that
     * is never shorter than this and so stays within it.
     */
    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        if (meters < 0) {
            throw new IllegalArgumentException("invalid displacement: " + meters);
        }
        smallestDisplacement = meters;
        return this;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
