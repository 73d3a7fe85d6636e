package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.ralreno.oncon.R;
import com.ralreno.oncon.map.CustomMapView;
import com.ralreno.onloc.locqry.LocInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Baidu side of CustomMapView: the map, my location, routes, places, info windows, and a track
 * of locations that a marker can follow point by point (while canMove is set, one point a second).
 */
public class BaiduMapHelper {

    private static final long MOVE_STEP_MS = 1000;
    private static final float LOCATION_ZOOM = 17f;

    /**
     * Main looper, so the track steps and the ready callback touch the map on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MapView mapView;
    private BaiduMap baiduMap;

    /** while set, the track marker goes on along the shown locations */
    public boolean canMove;
    private final List<LatLng> track = new ArrayList<LatLng>();
    /**
     * -1 means no track; otherwise it is an index into track.
     */
    private int moveIdx = -1;
    private Marker moveMarker;
    /**
     * The step loop keeps being posted while moving is set; canMove only decides whether a step
     * advances the marker.
     */
    private boolean moving;

    private OverlayManager route;
    private PoiOverlay poi;
    private CustomMapView.PoiClickListener poiClickListener;
    private CustomMapView.RouteViewClickListener routeViewClickListener;

    private final Runnable moveStep = new Runnable() {
        @Override
        public void run() {
            // Clearing moving is what ends the loop: this run does not post itself again.
            if (!moving) {
                return;
            }
            if (canMove && !track.isEmpty()) {
                if (moveIdx < track.size() - 1) {
                    moveIdx++;
                    placeMoveMarker(track.get(moveIdx));
                } else {
                    // the end of the track: the marker waits there until the track is played again
                    canMove = false;
                }
            }
            // Reposted even while canMove is clear, so setting canMove again resumes within a
            // second without a new post.
            handler.postDelayed(this, MOVE_STEP_MS);
        }
    };

    public BaiduMapHelper(Context context) {
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
        // With no view, baiduMap stays null and every map call here does nothing.
        this.baiduMap = mapView == null ? null : mapView.getMap();
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
        }
    }

    /** The map is there as soon as the view is: the listener hears it once the caller's turn is over. */
    public void setOnMapReadyListener(final CustomMapView.MapReadyListener l) {
        if (l == null || baiduMap == null) {
            return;
        }
        // Posted, so the listener runs on a later turn of the main loop, after the caller has
        // finished setting up.
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onMapReady();
            }
        });
    }

    private static LatLng latLng(MapPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    public void moveToLocation(MapPoint point) {
        if (baiduMap != null && point != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng(point)));
        }
    }

    /** Holds the track marker where it is. */
    public void cancelMove() {
        canMove = false;
    }

    /** Takes the track marker back to the start of the track. */
    public void stopMoving() {
        // Leaves canMove and the loop alone: if canMove is still set, the marker goes on from the
        // start at the next step.
        moveIdx = track.isEmpty() ? -1 : 0;
        if (!track.isEmpty()) {
            placeMoveMarker(track.get(0));
        }
    }

    /** The index of the location the track marker is at; -1 without a track. */
    public int getMoveIdx() {
        return moveIdx;
    }

    private void placeMoveMarker(LatLng position) {
        if (baiduMap == null) {
            return;
        }
        // Only one track marker at a time: the previous one is removed before the new one is
        // added.
        if (moveMarker != null) {
            moveMarker.remove();
        }
        moveMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
    }

    private void showRoute(OverlayManager overlay) {
        // Cleared first so that only one route overlay is ever on the map.
        clearRoute();
        route = overlay;
        route.addToMap();
        route.zoomToSpan();
    }

    public void setWalkingRoute(WalkingRouteLine line) {
        if (baiduMap != null && line != null) {
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            overlay.setData(line);
            showRoute(overlay);
        }
    }

    public void setTransitRoute(TransitRouteLine line) {
        if (baiduMap != null && line != null) {
            TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
            overlay.setData(line);
            showRoute(overlay);
        }
    }

    public void setDriveRoute(DrivingRouteLine line) {
        if (baiduMap != null && line != null) {
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
            overlay.setData(line);
            showRoute(overlay);
        }
    }

    public void clearRoute() {
        if (route != null) {
            route.removeFromMap();
            route = null;
        }
    }

    /** Stops following the track. */
    public void stopMap() {
        moving = false;
        canMove = false;
        handler.removeCallbacks(moveStep);
    }

    /** Removes everything from the map, the track included. */
    public void clearMap() {
        // The loop is stopped first so that a pending step cannot add a marker after the map is
        // cleared.
        stopMap();
        track.clear();
        moveIdx = -1;
        // baiduMap.clear() removes all overlays, so these references are dropped without calling
        // removeFromMap.
        moveMarker = null;
        route = null;
        poi = null;
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
            baiduMap.clear();
        }
    }

    /**
     * Shows the view as the info window of the point; a tap on it asks the route listener for a
     * driving route to the point.
     */
    public void showInfoWindowAt(final MapPoint point, int position, View v) {
        if (baiduMap == null || point == null || v == null) {
            return;
        }
        baiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(v), latLng(point), -47,
                new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        if (routeViewClickListener != null) {
                            routeViewClickListener.onDriveClick(point);
                        }
                    }
                }));
    }

    public void showInfoWindow(View v, MapPoint point) {
        if (baiduMap == null || point == null || v == null) {
            return;
        }
        baiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(v), latLng(point), -47, null));
    }

    /** Takes a view laid over the map away. */
    public void removeView(View v) {
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
        }
        if (mapView != null && v != null) {
            mapView.removeView(v);
        }
    }

    /** The overlay hears my location from now on. */
    public void addOverlay(Overlay overlay) {
        addOverlay(overlay, false);
    }

    /** The overlay hears my location from now on; with pan, the map also follows it. */
    public void addOverlay(final Overlay overlay, final boolean pan) {
        if (overlay == null) {
            return;
        }
        // A wrapper is registered, not the overlay itself: my location is shown first, then the
        // map pans if asked, then the overlay hears it.
        MapConfig.getInstance().registerListener(null, new Overlay() {
            @Override
            public void locFinish(MapPoint loc) {
                setMyLocationUnChangeTargetAndZoom(loc);
                if (pan) {
                    moveToLocation(loc);
                }
                overlay.locFinish(loc);
            }
        });
    }

    private void showMyLocation(MapPoint point) {
        // Callers check that baiduMap and point are not null.
        baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(point.getLatitude())
                .longitude(point.getLongitude()).build());
    }

    /** Shows my location and centres the map on it, close up. */
    public void setMyLocation(MapPoint point) {
        if (baiduMap != null && point != null) {
            showMyLocation(point);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng(point), LOCATION_ZOOM));
        }
    }

    /** Shows my location and centres the map on it, keeping the zoom. */
    public void setMyLocationUnChangeZoom(MapPoint point) {
        if (baiduMap != null && point != null) {
            showMyLocation(point);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng(point)));
        }
    }

    /** Shows my location, leaving the map where it is. */
    public void setMyLocationUnChangeTargetAndZoom(MapPoint point) {
        if (baiduMap != null && point != null) {
            showMyLocation(point);
        }
    }

    /** Moves the map to the point when it is off the screen. */
    public void setTarget(MapPoint point) {
        if (baiduMap != null && point != null) {
            com.ralreno.onloc.locqry.MapUtil.setTarget(baiduMap, point.getLatitude(), point.getLongitude());
        }
    }

    public void setRouteViewClickListener(CustomMapView.RouteViewClickListener l) {
        routeViewClickListener = l;
    }

    public void setPoiClickListener(CustomMapView.PoiClickListener l) {
        poiClickListener = l;
    }

    /** Shows the places of the overlay; a tap on one reaches the place listener. */
    public void setPoi(final PoiOverlay overlay) {
        if (baiduMap == null) {
            return;
        }
        // The earlier places go even when overlay is null, so setPoi(null) just removes them.
        if (poi != null) {
            poi.removeFromMap();
        }
        poi = overlay;
        if (overlay == null) {
            return;
        }
        overlay.addToMap();
        overlay.zoomToSpan();
        // This replaces any earlier marker listener on the map. A tap on a place marker is
        // consumed here; other markers get the overlay's own answer.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean handled = overlay.onMarkerClick(marker);
                if (poiClickListener != null && overlay.getPoiResult() != null) {
                    for (PoiInfo info : overlay.getPoiResult().getAllPoi()) {
                        // Places are matched to the marker by exact position equality.
                        if (info.location != null && info.location.equals(marker.getPosition())) {
                            poiClickListener.onPoiClick(info);
                            return true;
                        }
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Marks each located place (0,0 is no fix) and fits the map to them; they become the track the
     * marker follows, from its start. The clicked one, when given, is centred.
     */
    public void showLocations(List<LocInfo> locInfoList, LocInfo clicked) {
        if (baiduMap == null) {
            return;
        }
        // The old loop is stopped before the track is rebuilt, so it never steps through a
        // half-built track.
        stopMap();
        track.clear();
        moveIdx = -1;
        if (locInfoList != null) {
            for (LocInfo info : locInfoList) {
                // A 0 in either coordinate is taken as no fix and is skipped.
                if (info == null || info.latitude == 0 || info.longitude == 0) {
                    continue;
                }
                LatLng p = new LatLng(info.latitude, info.longitude);
                track.add(p);
                baiduMap.addOverlay(new MarkerOptions().position(p)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
            }
        }
        com.ralreno.onloc.locqry.MapUtil.fitZoom(baiduMap, locInfoList);
        if (clicked != null && clicked.latitude != 0 && clicked.longitude != 0) {
            com.ralreno.onloc.locqry.MapUtil.setTarget(baiduMap, clicked.latitude, clicked.longitude);
        }
        // canMove is not set here. Once it is set, the first step already goes to index 1: with 3
        // points the marker is at point 1 after 1 s and point 2 after 2 s, and canMove is cleared
        // at 3 s.
        if (!track.isEmpty()) {
            moveIdx = 0;
            moving = true;
            handler.postDelayed(moveStep, MOVE_STEP_MS);
        }
    }
}
