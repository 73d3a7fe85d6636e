// Stand-in for com.baidu.mapapi.search.route.WalkingRouteLine (Baidu map SDK): one walking route found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {
}
