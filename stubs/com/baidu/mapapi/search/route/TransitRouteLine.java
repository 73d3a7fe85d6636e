// Stand-in for com.baidu.mapapi.search.route.TransitRouteLine (Baidu map SDK): one transit route found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteLine extends RouteLine {
}
