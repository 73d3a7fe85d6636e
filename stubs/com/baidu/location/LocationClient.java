// Stand-in for com.baidu.location.LocationClient (Baidu location SDK): hands the work on to android.location.LocationManager and converts its fixes to the asked coordinate system.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.CoordTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String VERSION = "7.5.2";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option;
    private boolean started;

    /** Receives the repeating fixes (scan span of 1000 ms or more). */
    private final LocationListener platformListener = new Listener();
    /** Receives the single fixes (start with a shorter span, requestLocation). */
    private final LocationListener singleListener = new Listener();

    private class Listener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toBDLocation(location));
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
    }

    public LocationClient(Context context) {
        this(context, new LocationClientOption());
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.option = option != null ? option : new LocationClientOption();
    }

    public String getVersion() {
        return VERSION;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
        if (started) {
            manager().removeUpdates(platformListener);
            manager().removeUpdates(singleListener);
            request(this.option.scanSpan >= 1000);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        request(option.scanSpan >= 1000);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        manager().removeUpdates(platformListener);
        manager().removeUpdates(singleListener);
    }

    /** Asks for one more fix; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        request(false);
        return 0;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Providers that the option allows and the device has switched on. */
    private List<String> providers(LocationManager manager) {
        List<String> providers = new ArrayList<>();
        boolean gps = option.openGps || option.locationMode == LocationClientOption.LocationMode.Device_Sensors;
        if (gps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors
                && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    @SuppressWarnings("MissingPermission")
    private void request(boolean repeating) {
        LocationManager manager = manager();
        List<String> providers;
        try {
            providers = providers(manager);
            for (String provider : providers) {
                if (repeating) {
                    manager.requestLocationUpdates(provider, option.scanSpan, 0f, platformListener, Looper.getMainLooper());
                } else {
                    manager.requestSingleUpdate(provider, singleListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            providers = new ArrayList<>();
        }
        if (providers.isEmpty()) {
            // no provider may be used: the fix fails
            BDLocation failed = new BDLocation();
            failed.locType = BDLocation.TypeCriteriaException;
            failed.time = format(System.currentTimeMillis());
            failed.coorType = option.coorType;
            handler.post(() -> deliver(failed));
        }
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation result = new BDLocation();
        result.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation
                : BDLocation.TypeNetWorkLocation;
        double[] coord = CoordTransform.fromWgs84(location.getLatitude(), location.getLongitude(), option.coorType);
        result.latitude = coord[0];
        result.longitude = coord[1];
        result.coorType = option.coorType;
        result.radius = location.getAccuracy();
        result.speed = location.getSpeed() * 3.6f;
        result.altitude = location.getAltitude();
        if (location.hasBearing() && option.needDeviceDirect) {
            result.direction = location.getBearing();
        }
        if (location.getExtras() != null) {
            result.satelliteNumber = location.getExtras().getInt("satellites", -1);
        }
        result.time = format(location.getTime() > 0 ? location.getTime() : System.currentTimeMillis());
        if (option.wantsAddress() || option.needLocationDescribe || option.needPoiList) {
            fillAddress(result, location);
        }
        return result;
    }

    private void fillAddress(BDLocation result, Location location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address first = addresses.get(0);
            if (option.wantsAddress()) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i <= first.getMaxAddressLineIndex(); i++) {
                    text.append(first.getAddressLine(i));
                }
                result.addrStr = text.toString();
                result.city = first.getLocality();
            }
            if (option.needLocationDescribe) {
                result.locationDescribe = first.getFeatureName();
            }
            if (option.needPoiList) {
                result.poiList = new ArrayList<>();
                for (int i = 0; i < addresses.size(); i++) {
                    String name = addresses.get(i).getFeatureName();
                    if (name != null) {
                        result.poiList.add(new Poi(String.valueOf(i), name, (addresses.size() - i) / (double) addresses.size()));
                    }
                }
            }
        } catch (Exception e) {
            // no geocoder service: the fix stays without an address
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
