package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.ralreno.oncon.map.CustomMapView;
import com.ralreno.onloc.locqry.LocInfo;
import com.ralreno.onloc.locqry.MapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google side of CustomMapView: the camera goes to my location, to routes and places and along
 * a track of locations (while canMove is set, one point a second); info views are laid over the map
 * at their point.
 */
public class GoogleMapHelper {

    private static final long MOVE_STEP_MS = 1000;
    private static final float LOCATION_ZOOM = 17f;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MapInfoWindowFragment mapFragment;
    /** the map, once the fragment has handed it over */
    public GoogleMap googleMap;
    private final List<CustomMapView.MapReadyListener> readyListeners = new ArrayList<CustomMapView.MapReadyListener>();

    /** while set, the camera goes on along the shown locations */
    public boolean canMove;
    private final List<LatLng> track = new ArrayList<LatLng>();
    /**
     * -1 when there is no track, else the index of the point the camera went to last.
     */
    private int moveIdx = -1;
    private boolean moving;

    private final List<View> infoViews = new ArrayList<View>();
    private CustomMapView.RouteViewClickListener routeViewClickListener;

    private final Runnable moveStep = new Runnable() {
        @Override
        public void run() {
            // Clearing moving ends the loop: the step no longer re-posts itself.
            if (!moving) {
                return;
            }
            // While canMove is false the step still re-posts every second and does nothing.
            // Setting canMove again resumes from moveIdx.
            if (canMove && !track.isEmpty() && googleMap != null) {
                if (moveIdx < track.size() - 1) {
                    moveIdx++;
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(track.get(moveIdx)));
                } else {
                    // At the last point canMove is cleared and moveIdx stays there.
                    canMove = false;
                }
            }
            handler.postDelayed(this, MOVE_STEP_MS);
        }
    };

    public GoogleMapHelper(Context context) {
    }

    public void setMapFragment(MapInfoWindowFragment fragment) {
        this.mapFragment = fragment;
        if (fragment != null) {
            fragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    // Waiting listeners are told once, then dropped. Later ones are answered at
                    // once by setOnMapReadyListener.
                    googleMap = map;
                    for (CustomMapView.MapReadyListener l : readyListeners) {
                        l.onMapReady();
                    }
                    readyListeners.clear();
                }
            });
        }
    }

    /** The listener hears when the map is there (at once when it already is). */
    public void setOnMapReadyListener(CustomMapView.MapReadyListener l) {
        if (l == null) {
            return;
        }
        if (googleMap != null) {
            l.onMapReady();
        } else {
            readyListeners.add(l);
        }
    }

    private static LatLng latLng(MapPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /** Takes the camera back to the start of the track. */
    public void stopMoving() {
        // The loop is not stopped here. If canMove is set it goes on again from point 1.
        moveIdx = track.isEmpty() ? -1 : 0;
        if (!track.isEmpty() && googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(track.get(0)));
        }
    }

    public int getMoveIdx() {
        return moveIdx;
    }

    /** The camera takes in the whole route. */
    private void showRoute(RouteLine line) {
        if (googleMap == null || line == null || line.getPoints().isEmpty()) {
            return;
        }
        // Start from the opposite extremes, so the first point sets all four bounds.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (com.baidu.mapapi.model.LatLng p : line.getPoints()) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        // 50 is the padding in pixels around the bounds.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng)), 50));
    }

    public void setWalkingRoute(RouteLine line) {
        showRoute(line);
    }

    public void setTransitRoute(RouteLine line) {
        showRoute(line);
    }

    public void setDriveRoute(RouteLine line) {
        showRoute(line);
    }

    /** Nothing of a route stays on the map once the camera has moved. */
    public void clearRoute() {
    }

    public void stopMap() {
        moving = false;
        // moving is cleared as well, so a step already running does not post itself again.
        canMove = false;
        handler.removeCallbacks(moveStep);
    }

    /** Takes the info views away and forgets the track. */
    public void clearMap() {
        stopMap();
        track.clear();
        moveIdx = -1;
        for (View v : infoViews) {
            // Removed from whatever parent holds the view now.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        infoViews.clear();
    }

    /** Lays the view over the map at the point. */
    public void showInfoWindow(View v, MapPoint point) {
        if (googleMap == null || v == null || point == null || mapFragment == null
                || !(mapFragment.getView() instanceof FrameLayout)) {
            return;
        }
        FrameLayout container = (FrameLayout) mapFragment.getView();
        // Screen position for the current camera. The view keeps these margins when the camera
        // later moves.
        Point screen = googleMap.getProjection().toScreenLocation(latLng(point));
        // addView refuses a view that already has a parent, so it is detached first.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The point falls on the view's top-left corner.
        lp.leftMargin = screen.x;
        lp.topMargin = screen.y;
        container.addView(v, lp);
        v.setVisibility(View.VISIBLE);
        // The same view may be listed twice; clearMap copes, since the second entry has no parent
        // left.
        infoViews.add(v);
    }

    /** Lays the view over the map at the point; a tap on it asks for a driving route there. */
    public void showInfoWindowAt(final MapPoint point, int position, View v) {
        showInfoWindow(v, point);
        if (v != null) {
            // Replaces any click listener the view had.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (routeViewClickListener != null) {
                        routeViewClickListener.onDriveClick(point);
                    }
                }
            });
        }
    }

    /** The overlay hears my location from now on. */
    public void addOverlay(final Overlay overlay) {
        if (overlay != null) {
            MapConfig.getInstance().registerListener(null, overlay);
        }
    }

    public void setMyLocation(MapPoint point) {
        if (googleMap != null && point != null) {
            // Zooms to LOCATION_ZOOM as well; setMyLocationUnChangeZoom keeps the zoom.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng(point), LOCATION_ZOOM));
        }
    }

    public void setMyLocationUnChangeZoom(MapPoint point) {
        if (googleMap != null && point != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng(point)));
        }
    }

    /** The map has no location layer to update; the camera stays where it is. */
    public void setMyLocationUnChangeTargetAndZoom(MapPoint point) {
    }

    public void setTarget(MapPoint point) {
        if (googleMap != null && point != null) {
            MapUtil.setTarget(googleMap, point.getLatitude(), point.getLongitude());
        }
    }

    public void setRouteViewClickListener(CustomMapView.RouteViewClickListener l) {
        routeViewClickListener = l;
    }

    /** Places are not tappable on this map. */
    public void clearPoiClickListener() {
    }

    /** The camera takes in the places of the overlay. */
    public void setPoi(PoiOverlay poi) {
        if (googleMap == null || poi == null || poi.getPoiResult() == null) {
            return;
        }
        // The places are gathered as a RouteLine only to reuse showRoute's bounds fit. With no
        // located places the camera stays where it is.
        RouteLine places = new RouteLine();
        for (PoiInfo info : poi.getPoiResult().getAllPoi()) {
            if (info.location != null) {
                places.getPoints().add(info.location);
            }
        }
        showRoute(places);
    }

    /**
     * Fits the camera to the located places (0,0 is no fix); they become the track the camera
     * follows, from its start.
     */
    public void showLocations(List<LocInfo> locInfoList, LocInfo clicked) {
        if (googleMap == null) {
            return;
        }
        // Any running track is stopped first, so two loops never post moveStep together.
        stopMap();
        track.clear();
        moveIdx = -1;
        if (locInfoList != null) {
            for (LocInfo info : locInfoList) {
                // Either coordinate at 0 counts as no fix, and the point is left out of the track.
                if (info != null && info.latitude != 0 && info.longitude != 0) {
                    track.add(new LatLng(info.latitude, info.longitude));
                }
            }
        }
        // The zoom fit gets the whole list, including the points left out of the track.
        MapUtil.fitZoom(googleMap, locInfoList);
        // A clicked place with a fix is centred after the fit.
        if (clicked != null && clicked.latitude != 0 && clicked.longitude != 0) {
            MapUtil.setTarget(googleMap, clicked.latitude, clicked.longitude);
        }
        // The loop starts only with a track. The first step comes a second later and goes to point
        // 1, and only if canMove is set.
        if (!track.isEmpty()) {
            moveIdx = 0;
            moving = true;
            handler.postDelayed(moveStep, MOVE_STEP_MS);
        }
    }
}
