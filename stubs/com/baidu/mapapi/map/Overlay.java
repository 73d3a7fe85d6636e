// Stand-in for com.baidu.mapapi.map.Overlay (Baidu map SDK): something added to a BaiduMap (marker, text).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public abstract class Overlay {
    BaiduMap map;
    LatLng position;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    /** Draws the overlay at its screen point. */
    abstract void draw(Canvas canvas, Point point, MapView view);
}
