// Stand-in for com.baidu.mapapi.overlayutil.TransitRouteOverlay (Baidu map sample overlays): markers at the start and terminal of a transit route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

public class TransitRouteOverlay extends OverlayManager {
    private TransitRouteLine routeLine;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine routeLine) {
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
