package location;

import android.content.Context;

import com.quarinex.freshlegend.location.LocationManager;

/**
 * The chat module's view of the app's location: the last fix of the app's LocationManager (AMap),
 * or null while there is none.
 */
public class LocationStore {
    private static volatile LocationStore instance;

    private final Context context;

    private LocationStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationStore.class) {
                if (instance == null) {
                    instance = new LocationStore(context);
                }
            }
        }
        return instance;
    }

    public LocationInfo getLastLocation() {
        com.quarinex.freshlegend.location.LocationInfo fix = LocationManager.getInstance().getLocation();
        if (fix == null || fix.getLatLng() == null) {
            return null;
        }
        return new LocationInfo(String.valueOf(fix.getLongitude()), String.valueOf(fix.getLatitude()));
    }
}
