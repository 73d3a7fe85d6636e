// Stand-in for com.baidu.mapapi.overlayutil.OverlayManager (Baidu map sample overlays): adds a group of markers to a BaiduMap and fits the map to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    final BaiduMap baiduMap;
    final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The markers this group shows. */
    abstract List<MarkerOptions> getOverlayOptions();

    /** A route's markers: at its start and, when it has more points, at its terminal. */
    static List<MarkerOptions> routeEndMarkers(RouteLine routeLine) {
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

    public final void addToMap() {
        if (baiduMap == null) {
            return;
        }
        removeFromMap();
        for (MarkerOptions options : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    public void zoomToSpan() {
        if (baiduMap == null || overlays.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /** The index of the marker within this group, -1 when it is not one of them. */
    int indexOf(Marker marker) {
        return overlays.indexOf(marker);
    }
}
