// Stand-in for com.baidu.mapapi.overlayutil.WalkingRouteOverlay (Baidu map sample overlays): markers at the start and terminal of a walking route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {
    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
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
