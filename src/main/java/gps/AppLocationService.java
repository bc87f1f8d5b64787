package gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's location, for the survey screens and Final.
 */
public class AppLocationService {

    private final LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The last fix of the provider, or null when the provider is off or has no fix.
     */
    public Location getLocation(String provider) {
        // A disabled provider returns null without being asked. An enabled one may still have no
        // fix and return null.
        if (locationManager.isProviderEnabled(provider)) {
            return locationManager.getLastKnownLocation(provider);
        }
        return null;
    }
}
