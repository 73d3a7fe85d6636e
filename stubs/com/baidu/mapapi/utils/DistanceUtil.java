// Stand-in for com.baidu.mapapi.utils.DistanceUtil (Baidu map SDK): the distance between two points, computed by android.location.Location on the WGS-84 ellipsoid.
package com.baidu.mapapi.utils;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
    /** Metres between the two points, or -1 when one is null. */
    public static double getDistance(LatLng p1, LatLng p2) {
        if (p1 == null || p2 == null) {
            return -1;
        }
        float[] results = new float[1];
        Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude, p2.longitude, results);
        return results[0];
    }
}
