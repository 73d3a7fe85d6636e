// Stand-in for com.baidu.mapapi.search.route.DrivingRouteLine (Baidu map SDK): one driving route found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine {
}
