// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK): the map of a MapView; keeps its overlays, status, own position and popup, and passes taps to the listeners.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    static final float DEFAULT_ZOOM = 12f;
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    /** Screen pixels around an own-position point that count as a tap on it. */
    private static final int TOUCH_SLOP = 40;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = DEFAULT_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationClickListener myLocationClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    /** Removes every overlay and the popup. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        view.invalidate();
    }

    public void setMapType(int mapType) {
        // Kept but never drawn here; Baidu's switches to satellite or other tiles.
        this.mapType = mapType;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            zoom = zoomToFit(update.bounds);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        view.requestLayout();
        view.invalidate();
    }

    /** Nothing is animated here: the map takes the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** The greatest zoom at which the bounds fit in the view. */
    private float zoomToFit(LatLngBounds bounds) {
        double width = Math.abs(Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude));
        double height = Math.abs(Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude));
        int viewWidth = view.getWidth() > 0 ? view.getWidth() : 256;
        int viewHeight = view.getHeight() > 0 ? view.getHeight() : 256;
        double scale = Math.min(width > 0 ? viewWidth / (width * 256) : Double.MAX_VALUE,
                height > 0 ? viewHeight / (height * 256) : Double.MAX_VALUE);
        if (scale == Double.MAX_VALUE) {
            return MAX_ZOOM;
        }
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.floor(Math.log(scale) / Math.log(2))));
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        // FOLLOWING and COMPASS only re-centre here; Baidu's COMPASS also turns the map to the
        // heading.
        if (data != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            target = new LatLng(data.latitude, data.longitude);
            view.requestLayout();
        }
        view.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    boolean showsMyLocation() {
        return myLocationEnabled && myLocationData != null;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    /** Where the popup stands on screen: centred over its point, raised by its offset. */
    Rect infoWindowBounds() {
        Bitmap bitmap = infoWindow.bitmap != null ? infoWindow.bitmap.bitmap(view.getContext()) : null;
        if (bitmap == null) {
            return null;
        }
        Point point = getProjection().toScreenLocation(infoWindow.position);
        int bottom = point.y + infoWindow.yOffset;
        return new Rect(point.x - bitmap.getWidth() / 2, bottom - bitmap.getHeight(), point.x + bitmap.getWidth() / 2, bottom);
    }

    /** A tap at a screen point: the popup first, then the topmost marker, then the own position. */
    boolean tap(int x, int y) {
        if (infoWindow != null && infoWindow.listener != null) {
            Rect rect = infoWindowBounds();
            if (rect != null && rect.contains(x, y)) {
                infoWindow.listener.onInfoWindowClick();
                return true;
            }
        }
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).position != null) {
                Marker marker = (Marker) overlay;
                if (marker.bounds(projection.toScreenLocation(marker.position), view).contains(x, y)) {
                    return markerClickListener != null && markerClickListener.onMarkerClick(marker);
                }
            }
        }
        if (showsMyLocation() && myLocationClickListener != null) {
            Point own = projection.toScreenLocation(new LatLng(myLocationData.latitude, myLocationData.longitude));
            if (Math.abs(own.x - x) <= TOUCH_SLOP && Math.abs(own.y - y) <= TOUCH_SLOP) {
                return myLocationClickListener.onMyLocationClick();
            }
        }
        return false;
    }
}
