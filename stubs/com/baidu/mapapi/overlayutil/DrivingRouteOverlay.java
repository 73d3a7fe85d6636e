// Stand-in for com.baidu.mapapi.overlayutil.DrivingRouteOverlay (Baidu map sample overlays): markers at the start and terminal of a driving route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    List<MarkerOptions> getOverlayOptions() {
        List<MarkerOptions> options = new ArrayList<>();
        if (routeLine != null && !routeLine.getPoints().isEmpty()) {
            List<LatLng> points = routeLine.getPoints();
            options.add(new MarkerOptions().position(points.get(0)));
            if (points.size() > 1) {
                options.add(new MarkerOptions().position(points.get(points.size() - 1)));
            }
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
