// Stand-in for com.baidu.mapapi.utils.CoordinateConverter (Baidu map SDK): converts GPS (WGS-84) or GCJ-02 points to BD-09, computed for real.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        GPS, COMMON
    }

    private CoordType from = CoordType.GPS;
    private LatLng coord;

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    /** The point in BD-09, or null when no point was given. */
    public LatLng convert() {
        if (coord == null) {
            return null;
        }
        double[] gcj = from == CoordType.GPS ? CoordTransform.wgs84ToGcj02(coord.latitude, coord.longitude)
                : new double[] { coord.latitude, coord.longitude };
        double[] bd = CoordTransform.gcj02ToBd09(gcj[0], gcj[1]);
        return new LatLng(bd[0], bd[1]);
    }
}
