/*
 * Wraps one of two map engines in a single LinearLayout so callers can drive the map without
 * knowing which engine is active. At construction, initMapView reads the static MapConfig.mapType
 * string, inflates the matching layout into this view, and builds either a BaiduMapHelper around
 * the MapView or a GoogleMapHelper around the MapInfoWindowFragment. Each later method checks the
 * same string again and forwards the call to the matching helper, or, for lifecycle calls, to the
 * map view or fragment itself. initMapView creates objects for only one engine, so mapType must
 * keep its construction-time value. When mapType matches neither string, nothing is inflated and
 * every method does nothing or returns a default.
 */
package com.ralreno.oncon.map;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.baidu.mapapi.map.MapView;
import com.ralreno.oncon.R;
import com.ralreno.onloc.locqry.LocInfo;

import java.util.List;

import unnamed.MapConfig;
import unnamed.Overlay;
import unnamed.MapPoint;
import unnamed.BaiduMapHelper;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import unnamed.GoogleMapHelper;

/**
 * The helper and map fields for the engine that was not chosen stay null. A later call that takes
 * the other branch would dereference null. MapConfig.mapType must also be non-null, because every
 * method calls equals on it.
 */
public class CustomMapView extends LinearLayout {
    /**
     * The view only passes this to the active helper through setOnMapReadyListener. The helper
     * decides when onMapReady is called.
     */
    public interface MapReadyListener {
        void onMapReady();
    }

    /**
     * Registered through setRouteViewClickListener. The MapPoint passed to each callback comes
     * from the active helper.
     */
    public interface RouteViewClickListener {
        void onDriveClick(MapPoint p);

        void onWalkClick(MapPoint p);
    }

    /**
     * Only the MAP_TYPE_BAIDU branch of setPoiClickListener hands this on. The MAP_TYPE_GOOGLE
     * branch never receives it.
     */
    public interface PoiClickListener {
        void onPoiClick(PoiInfo p);
    }

    /**
     * Each constructor calls initMapView after the superclass constructor. This means the map is
     * built however the view is created, from code or from XML.
     */
    public CustomMapView(Context context) {
        super(context);
        initMapView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMapView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMapView();
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMapView();
    }

    /**
     * The layout is inflated with this view as its root, so the map becomes a child of this
     * LinearLayout. Because the method is final, a subclass cannot replace what the constructors
     * run. A second call would inflate the layout again into this view.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void initMapView() {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            LayoutInflater.from(getContext()).inflate(
                    R.layout.widget_mapview_baidu, this);
            baiduMapView = findViewById(R.id.baidu_map);
            baiduHelper = new BaiduMapHelper(getContext());
            baiduHelper.setMapView(baiduMapView);

        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            LayoutInflater.from(getContext()).inflate(
                    R.layout.widget_mapview_google, this);
            // The Google path requires the view's Context to be an Activity, because of the cast.
            // The fragment is looked up with the framework getFragmentManager, so the inflated
            // layout must declare the google_map fragment there.
            googleMapFragment = (MapInfoWindowFragment) ((Activity) getContext())
                    .getFragmentManager().findFragmentById(R.id.google_map);
            googleHelper = new GoogleMapHelper(getContext());
            googleHelper.setMapFragment(googleMapFragment);
        }
    }

    /**
     * 视野到指定地点
     */
    public void moveToLocation(MapPoint point) {
        // Only the MAP_TYPE_BAIDU mode moves the viewport. In MAP_TYPE_GOOGLE mode, and for any
        // other value, the call has no effect.
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.moveToLocation(point);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
        } else {
        }
    }

    /**
     * Like moveToLocation, this reaches only the Baidu helper.
     */
    public void cancelMove() {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.cancelMove();
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
        } else {
        }
    }

    public void stopMoving() {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.stopMoving();
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.stopMoving();
        }
    }

    /**
     * @return 跟随移动的点的index
     */
    public int getMoveIdx() {
        // When mapType matches neither engine, no helper exists and the method returns 0.
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            return baiduHelper.getMoveIdx();
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            return googleHelper.getMoveIdx();
        } else {
            return 0;
        }
    }

    public void setWalkingRoute(WalkingRouteLine walkingRoute) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setWalkingRoute(walkingRoute);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.setWalkingRoute(walkingRoute);
        } else {
        }
    }

    public void setTransitRoute(TransitRouteLine transitRoute) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setTransitRoute(transitRoute);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.setTransitRoute(transitRoute);
        } else {
        }
    }

    public void setDriveRoute(DrivingRouteLine driveRoute) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setDriveRoute(driveRoute);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.setDriveRoute(driveRoute);
        } else {
        }
    }

    /**
     * destroyMapView, pauseMap and resumeMap skip the helpers and call the map view or fragment
     * directly. The host must forward its own lifecycle events through them.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void destroyMapView() {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduMapView.onDestroy();
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleMapFragment.onDestroy();
        } else {
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void pauseMap() {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduMapView.onPause();
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleMapFragment.onPause();
        } else {
        }
    }

    public void resumeMap() {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduMapView.onResume();
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleMapFragment.onResume();
        } else {
        }
    }

    public void stopMap() {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.stopMap();
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.stopMap();
        } else {
        }
    }

    public void clearMap() {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.clearMap();
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.clearMap();
        } else {
        }
    }

    /**
     * The position argument is passed unchanged to whichever helper is active. Its meaning is set
     * by that helper.
     */
    public void showInfoWindowAt(MapPoint point,int position,View v) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.showInfoWindowAt(point,position,v);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.showInfoWindowAt(point,position,v);
        } else {
        }
    }

    public void clearRoute() {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.clearRoute();
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.clearRoute();
        } else {
        }
    }

    /**
     * This override never calls super.removeView. Calling removeView on this layout does not
     * detach a child from it. It only forwards the view to the Baidu helper, and in
     * MAP_TYPE_GOOGLE mode nothing happens.
     */
    @Override
    public void removeView(View infoView) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.removeView(infoView);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
        } else {
        }
    }

    public void addOverlay(Overlay overlay) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.addOverlay(overlay);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.addOverlay(overlay);
        } else {
        }
    }

    /**
     * In MAP_TYPE_GOOGLE mode the isPani flag is dropped, and the overlay is added exactly as the
     * one-argument overload adds it.
     */
    public void addOverlay(Overlay overlay, boolean isPani) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.addOverlay(overlay, isPani);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.addOverlay(overlay);
        } else {
        }
    }

    public void setMyLocation(MapPoint lastShowPoint) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setMyLocation(lastShowPoint);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.setMyLocation(lastShowPoint);
        } else {
        }
    }

    /**
     * initMapView assigns these public fields, and only the pair for the configured engine is set.
     */
    public BaiduMapHelper baiduHelper;
    public GoogleMapHelper googleHelper;
    public MapView baiduMapView;
    public MapInfoWindowFragment googleMapFragment;

    /**
     * Writes the helper's public canMove field directly instead of calling a method. isCanMove
     * reads back the same field.
     */
    public void setCanMove(boolean p) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.canMove=p;
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.canMove=p;
        } else {
        }
    }

    public void setMyLocationUnChangeZoom(MapPoint lastShowPoint) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setMyLocationUnChangeZoom(lastShowPoint);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.setMyLocationUnChangeZoom(lastShowPoint);
        } else {
        }
    }

    public void setOnMapReadyListener(MapReadyListener l) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setOnMapReadyListener(l);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.setOnMapReadyListener(l);
        } else {
        }
    }

    public void setRouteViewClickListener(RouteViewClickListener l) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setRouteViewClickListener(l);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.setRouteViewClickListener(l);
        } else {
        }
    }

    /**
     * In MAP_TYPE_GOOGLE mode the given listener is ignored. The Google helper's POI click
     * listener is cleared instead.
     */
    public void setPoiClickListener(PoiClickListener poiClickListener) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setPoiClickListener(poiClickListener);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.clearPoiClickListener();
        } else {
        }
    }

    public void setMyLocationUnChangeTargetAndZoom(MapPoint currPoint) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setMyLocationUnChangeTargetAndZoom(currPoint);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.setMyLocationUnChangeTargetAndZoom(currPoint);
        } else {
        }
    }

    public void setTarget(MapPoint lastShowPoint) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setTarget(lastShowPoint);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.setTarget(lastShowPoint);
        } else {
        }
    }

    /**
     * Both engines receive the same view and point.
     */
    public void showInfoWindow(View inflate, MapPoint point) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.showInfoWindow(inflate,point);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.showInfoWindow(inflate,point);
            // Only in MAP_TYPE_GOOGLE mode does a click on the shown view hide it, by setting it
            // GONE. The listener captures the parameter, so the parameter must stay effectively
            // final.
            inflate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    inflate.setVisibility(GONE);
                }
            });
        } else {
        }
    }

    /**
     * clickedLocInfo is forwarded as given, together with the full list. How it is marked among
     * the locations is up to the helper.
     */
    public void showLocations(List<LocInfo> locInfoList, LocInfo clickedLocInfo) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.showLocations(locInfoList,clickedLocInfo);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.showLocations(locInfoList,clickedLocInfo);
        } else {
        }
    }

    /**
     * Returns false when mapType matches neither engine, because no helper holds a canMove value
     * then.
     */
    public boolean isCanMove(){
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            return baiduHelper.canMove;
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            return googleHelper.canMove;
        } else {
            return false;
        }
    }

    /**
     * Both helpers receive the same PoiOverlay object.
     */
    public void setPoi(PoiOverlay poi) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            baiduHelper.setPoi(poi);
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            googleHelper.setPoi(poi);
        } else {
        }
    }
}
