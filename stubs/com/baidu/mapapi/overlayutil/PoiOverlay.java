// Stand-in for com.baidu.mapapi.overlayutil.PoiOverlay (Baidu map sample overlays): one marker per place of a PoiResult; a tap on one reaches onPoiClick with its index.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    @Override
    List<MarkerOptions> getOverlayOptions() {
        List<MarkerOptions> options = new ArrayList<>();
        if (poiResult != null) {
            for (PoiInfo poi : poiResult.getAllPoi()) {
                if (poi.location != null) {
                    options.add(new MarkerOptions().position(poi.location));
                }
            }
        }
        return options;
    }

    /** Called with the index of the tapped place in getPoiResult().getAllPoi(). */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = indexOf(marker);
        if (index < 0) {
            return false;
        }
        // markers were added only for places with a location: find the place's own index
        List<PoiInfo> all = poiResult.getAllPoi();
        for (int i = 0, shown = -1; i < all.size(); i++) {
            if (all.get(i).location != null && ++shown == index) {
                return onPoiClick(i);
            }
        }
        return false;
    }
}
