// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu map SDK): the place search needs Baidu's server, which is not here: every search is answered, on the main thread, with NETWORK_ERROR.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** false when the search could not be sent (no option or a destroyed search). */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || destroyed) {
            return false;
        }
        PoiResult result = new PoiResult();
        handler.post(() -> {
            if (listener != null && !destroyed) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
