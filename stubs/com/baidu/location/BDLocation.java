// Stand-in for com.baidu.location.BDLocation (Baidu location SDK): one fix, made from an android.location.Location by LocationClient.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    /** A failed fix carries this value as latitude and longitude. */
    static final double NO_COORDINATE = Double.MIN_VALUE;

    int locType;
    double latitude = NO_COORDINATE;
    double longitude = NO_COORDINATE;
    float radius;
    float speed;
    double altitude;
    float direction = -1;
    int satelliteNumber = -1;
    int operators;
    String time;
    String coorType;
    String addrStr;
    String city;
    String locationDescribe;
    List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return altitude;
    }

    /** Heading in degrees clockwise from north, -1 when unknown. */
    public float getDirection() {
        return direction;
    }

    public float getDirect() {
        return direction;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /** The mobile operator; 0 when unknown. */
    public int getOperators() {
        return operators;
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
