// Stand-in for com.baidu.mapapi.search.route.RoutePlanSearch (Baidu map SDK): route planning needs Baidu's server, which is not here: every search is answered, on the main thread, with NETWORK_ERROR.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike Baidu's class, this one has no destroy(), so a posted answer reaches whichever listener
 * is set when it runs.
 */
public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null) {
            return false;
        }
        WalkingRouteResult result = new WalkingRouteResult();
        handler.post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null) {
            return false;
        }
        DrivingRouteResult result = new DrivingRouteResult();
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (option == null) {
            return false;
        }
        TransitRouteResult result = new TransitRouteResult();
        handler.post(() -> {
            if (listener != null) {
                listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }
}
