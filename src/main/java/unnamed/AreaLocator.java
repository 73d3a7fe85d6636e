package unnamed;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.application.MyApplication;

/**
 * One position at a time for a screen: starts the location client, hands the first fix to the
 * callback (longitude, latitude, address, description; all empty when the fix failed) and stops.
 */
public class AreaLocator implements BDLocationListener {

    public interface LocationCallback {
        void onLocationResult(String longitude, String latitude, String address, String description);
    }

    /**
     * One shared client and callback: a new request replaces the earlier callback, so only the
     * latest caller hears.
     */
    private static AreaLocator instance;

    private LocationClient client;
    private LocationCallback callback;
    private String coordType;

    public static synchronized AreaLocator getInstance() {
        if (instance == null) {
            instance = new AreaLocator();
        }
        return instance;
    }

    /** Asks for a position in the coordinate system given (null: Baidu's "bd09ll"). */
    public synchronized void requestLocation(String coordType, LocationCallback callback) {
        // An empty coordinate type, as well as null, falls back to "bd09ll".
        this.coordType = TextUtils.isEmpty(coordType) ? "bd09ll" : coordType;
        this.callback = callback;
        startLocation();
    }

    public void locate(String coordType, LocationCallback callback) {
        requestLocation(coordType, callback);
    }

    /** Asks again, for the callback of the last request. */
    public synchronized void startLocation() {
        // The client is made and the listener registered only once, with the application context.
        if (client == null) {
            client = new LocationClient(MyApplication.getInstance().getApplicationContext());
            client.registerLocationListener(this);
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType(coordType == null ? "bd09ll" : coordType);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        client.setLocOption(option);
        // A running client is asked again rather than started a second time.
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public synchronized void stop() {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        LocationCallback target;
        // The callback is read under the lock so a concurrent request cannot swap it mid-read.
        synchronized (this) {
            target = callback;
        }
        // Stopping before the callback means each request yields one fix. The callback stays set
        // for startLocation.
        stop();
        if (target == null) {
            return;
        }
        // Only these four location types count as a fix; null or any other type gives four empty
        // strings.
        boolean ok = location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation
                || location.getLocType() == BDLocation.TypeCacheLocation);
        if (ok) {
            target.onLocationResult(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()),
                    StringUtils2.nullToEmpty(location.getAddrStr()), StringUtils2.nullToEmpty(location.getLocationDescribe()));
        } else {
            target.onLocationResult("", "", "", "");
        }
    }
}
