// Stand-in for com.baidu.mapapi.search.core.RouteLine (Baidu map SDK): a route found by a route search, as the points it passes.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteLine {
    private final List<LatLng> points = new ArrayList<>();

    /** The route's points, from start to terminal. */
    public List<LatLng> getPoints() {
        return points;
    }
}
