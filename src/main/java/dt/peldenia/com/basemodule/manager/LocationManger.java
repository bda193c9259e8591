/*
 * Reads the device's last known network position through one shared instance, and reports 0 when
 * it cannot.
 */
package dt.peldenia.com.basemodule.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, 0 when it is unknown or not allowed.
 */
public class LocationManger {
    private static LocationManger instance;
    private final Context context;

    private LocationManger(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationManger getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManger(context);
        }
        return instance;
    }

    private Location last() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Each getter asks the system again, so a latitude and a longitude read one after the other
     * may come from different fixes.
     */
    public double getLa() {
        Location location = last();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLo() {
        Location location = last();
        return location == null ? 0 : location.getLongitude();
    }
}
