package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 地图设置（用百度还是谷歌地图）与定位：登记的接收者每得到一次位置就收到 locFinish。
 */
public class MapConfig {

    /** "MAP_TYPE_BAIDU" 或 "MAP_TYPE_GOOGLE" */
    public static String mapType = "MAP_TYPE_BAIDU";

    private static MapConfig instance;

    private final HashMap<Overlay, LocationListener> listeners = new HashMap<Overlay, LocationListener>();

    public static synchronized MapConfig getInstance() {
        if (instance == null) {
            instance = new MapConfig();
        }
        return instance;
    }

    /**
     * 登记一个定位接收者（key 未用时可为 null）：用网络和 GPS 定位，每次位置变化回调，
     * 地址由 Geocoder 取得（取不到时为空）。
     */
    public synchronized void registerListener(String key, final Overlay overlay) {
        if (overlay == null || listeners.containsKey(overlay)) {
            return;
        }
        final Context context = MyApplication.getInstance();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final MapPoint point = new MapPoint();
                        point.setLatitude(location.getLatitude());
                        point.setLongitude(location.getLongitude());
                        try {
                            if (Geocoder.isPresent()) {
                                List<Address> list = new Geocoder(context, Locale.getDefault())
                                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                if (list != null && !list.isEmpty()) {
                                    point.setAddress(list.get(0).getAddressLine(0));
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
                        }
                        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                overlay.locFinish(point);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        boolean requested = false;
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (lm.getAllProviders().contains(provider)) {
                    lm.requestLocationUpdates(provider, 10000, 10, listener, Looper.getMainLooper());
                    requested = true;
                }
            }
            listeners.put(overlay, listener);
        } catch (SecurityException e) {
            // A provider requested before the refused one (network with coarse permission only)
            // keeps reporting, so the listener is kept for unregisterListener to remove.
            if (requested) {
                listeners.put(overlay, listener);
            }
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
    }

    /** 不再接收位置 */
    public synchronized void unregisterListener(Overlay overlay) {
        LocationListener listener = listeners.remove(overlay);
        if (listener != null) {
            LocationManager lm = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(listener);
            }
        }
    }
}
