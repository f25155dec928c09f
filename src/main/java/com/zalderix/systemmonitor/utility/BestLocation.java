/*
 * Picks its fix once, in the constructor, and the getters only read that stored Location, so a
 * later fix needs a new instance.
 */
package com.zalderix.systemmonitor.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The most accurate last known fix among the enabled providers. Without any fix every value is 0.
 */
public class BestLocation {

    private Location location;

    public BestLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, and a provider with no last fix is
        // skipped.
        for (String provider : locationManager.getProviders(true)) {
            Location fix = locationManager.getLastKnownLocation(provider);
            // A smaller accuracy means a tighter radius, and strict < keeps the earlier fix on a
            // tie. Example: GPS at 5 m beats network at 50 m.
            if (fix != null && (location == null || fix.getAccuracy() < location.getAccuracy())) {
                location = fix;
            }
        }
    }

    public double getLat() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLon() {
        return location == null ? 0 : location.getLongitude();
    }

    /** Metres above the WGS84 ellipsoid. */
    public double getAltitude() {
        return location == null ? 0 : location.getAltitude();
    }

    /** Km/h; Location gives metres per second. */
    public float getSpeed() {
        // Example: 10 m/s gives 36.0.
        return location == null ? 0 : location.getSpeed() * 3.6f;
    }

    /** Metres. */
    public float getAccuracy() {
        return location == null ? 0 : location.getAccuracy();
    }
}
