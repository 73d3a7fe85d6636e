// Stand-in for com.baidu.mapapi.map.Projection (Baidu map SDK): map point <-> screen point, by Web Mercator at the map's zoom and centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /** Fraction (0..1) of the world's width at the longitude. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Fraction (0..1) of the world's height at the latitude (Mercator). */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus status = map.getMapStatus();
        double size = worldSize(status.zoom);
        double dx = (worldX(point.longitude) - worldX(status.target.longitude)) * size;
        double dy = (worldY(point.latitude) - worldY(status.target.latitude)) * size;
        return new Point((int) Math.round(status.targetScreen.x + dx), (int) Math.round(status.targetScreen.y + dy));
    }
}
