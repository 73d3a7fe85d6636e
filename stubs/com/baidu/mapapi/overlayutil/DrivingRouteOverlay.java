// Stand-in for com.baidu.mapapi.overlayutil.DrivingRouteOverlay (Baidu map sample overlays): markers at the start and terminal of a driving route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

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
        return routeEndMarkers(routeLine);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
