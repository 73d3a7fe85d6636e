/*
 * Shows customer positions from the "LOCATIONS" intent extra as markers on a Baidu map, with
 * optional text labels, and fits the view to their bounding box. It also tracks the device
 * position once a second. Tapping a marker opens a popup offering a walking or driving route from
 * the device to that marker. setValues depends on the marker icon, route search and progress
 * dialog that initViews creates. currLocation is written by the location listener and read by the
 * popup buttons. Route results come back through the onGet*RouteResult callbacks, which replace
 * the customer markers with the first returned route.
 */
package com.ralreno.onloc.activity;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ralreno.oncon.R;
import com.ralreno.onloc.widget.TitleView;

import unnamed.AppConstants;

/**
 * 客户位置定位
 */
public class CustInfolocActivity extends BaseActivity implements
        BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {

    MapView lq_mv;

    TitleView lq_tv;

    View mPopView;

    MapViewLayoutParams layoutParams;

    Button popView_walkBT, popView_driverBT;

    ImageView popView_turnoffIV;

    BaiduMap baiduMap;

    BitmapDescriptor icon_marker;

    MyLocationConfiguration.LocationMode locationMode;

    RoutePlanSearch mRoutePlanSearch;

    LocationClient mLocClient;

    /**
     * Latest fix from the location listener; null until the first fix arrives, and while it is
     * null the route buttons skip the search.
     */
    BDLocation currLocation;

    /**
     * Each entry is "longitude,latitude[,label]": index 0 is read as longitude and index 1 as
     * latitude.
     */
    String[] locations = null;

    ProgressDialog progressDialog;

    /**
     * Bounding box of the parsed customer points, where 0 means "not set yet", so a coordinate of
     * exactly 0 is also treated as unset.
     */
    double minLat, minLng, maxLat, maxLng;

    @Override
    public void initAbility() {
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.w_cust_info_loc);
    }

    @Override
    public void initViews() {
        lq_tv = (TitleView) findViewById(R.id.lq_tv);
        lq_mv = (MapView) findViewById(R.id.lq_mv);
        // Inflated once with no parent; showPopupView and hidePopupView attach this same view to
        // the map and detach it again.
        mPopView = getLayoutInflater().inflate(R.layout.w_popview, null);

        icon_marker = BitmapDescriptorFactory
                .fromResource(R.drawable.w_icon_mark);

        mRoutePlanSearch = RoutePlanSearch.newInstance();
        // Registers this activity so asynchronous search results reach the onGet*RouteResult
        // methods.
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this);

        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void setValues() {

        // Reused in every MyLocationConfiguration that the location listener builds.
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;

        locations = getIntent().getStringArrayExtra("LOCATIONS");

        progressDialog.setMessage(getResources().getString(R.string.loading));

        // Resets the bounds sentinels so drawCustMarker starts from an empty box.
        minLat = 0d;
        minLng = 0d;
        maxLat = 0d;
        maxLng = 0d;

        // initBaiduMap must run first because drawCustMarker adds overlays to the baiduMap it
        // assigns.
        initBaiduMap();
        drawCustMarker();

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void setKeyCodeBackAnim() {

    }

    @Override
    protected void onDestroy() {
        if (mLocClient != null) {
            // Stops the once-a-second location requests started in initBaiduMap.
            mLocClient.stop();
        }
        super.onDestroy();
    }

    public void initBaiduMap() {
        baiduMap = lq_mv.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setMyLocationEnabled(true);

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式

        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度

        // With a 1000 ms span, fixes keep arriving, and each one overwrites currLocation and
        // redraws the location dot.
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms

        mLocClient = new LocationClient(this, option);

        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    currLocation = location;
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(location.getDirection())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                    // Rebuilt on every fix; the null marker argument leaves the SDK's default
                    // location icon in place.
                    MyLocationConfiguration config = new MyLocationConfiguration(
                            locationMode, true, null);
                    baiduMap.setMyLocationConfigeration(config);
                }
            }
        });
        mLocClient.start();
    }

    public void drawCustMarker() {
        if (locations != null) {
            for (String item : locations) {
                // Example: "116.40,39.91,Shop A" gives locX "116.40", locY "39.91" and showName
                // "Shop A"; an entry with a blank or missing coordinate is skipped by the check
                // below.
                String[] itemLocation = item.split(",");
                String locX = "";
                String locY = "";
                String showName = "";

                if (itemLocation.length > 0)
                    locX = itemLocation[0];

                if (itemLocation.length > 1)
                    locY = itemLocation[1];

                if (itemLocation.length > 2)
                    showName = itemLocation[2];

                if (locX == null || "".equals(locX.trim()) || locY == null
                        || "".equals(locY.trim()))
                    continue;

                locX = locX.trim();
                locY = locY.trim();

                // Double.parseDouble throws NumberFormatException on non-numeric text, which ends
                // the whole loop.
                double lo_lat = Double.parseDouble(locY);
                double lo_lng = Double.parseDouble(locX);

                // The box is built from the raw input coordinates, before the conversion below.
                if (minLat == 0d || lo_lat < minLat)
                    minLat = lo_lat;
                if (maxLat == 0d || lo_lat > maxLat)
                    maxLat = lo_lat;
                if (minLng == 0d || lo_lng < minLng)
                    minLng = lo_lng;
                if (maxLng == 0d || lo_lng > maxLng)
                    maxLng = lo_lng;
                // Treats the input as GPS coordinates and converts them to the map's coordinate
                // system, so the marker is placed at desLatLng rather than at the raw point.
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(new LatLng(lo_lat, lo_lng));
                LatLng desLatLng = converter.convert();

                OverlayOptions option = new MarkerOptions().position(desLatLng)
                        .icon(icon_marker);
                baiduMap.addOverlay(option);

                // The label is drawn at the same converted point as the marker and only when the
                // third field is non-blank.
                if (showName != null && !"".equals(showName.trim())) {
                    showName = showName.trim();
                    OverlayOptions textOption = new TextOptions().fontSize(24)
                            .text(showName).position(desLatLng);
                    baiduMap.addOverlay(textOption);
                }

            }

            // All four bounds are set once at least one point has been parsed; with a single point
            // the box collapses to that point.
            if (minLat != 0d && minLng != 0d && maxLat != 0d && maxLng != 0d) {
                LatLng southwest = new LatLng(minLat, minLng);
                LatLng northeast = new LatLng(maxLat, maxLng);
                LatLngBounds bounds = new LatLngBounds.Builder().include(
                        northeast).include(southwest).build();
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngBounds(bounds);
                baiduMap.setMapStatus(u);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        showPopupView(marker.getPosition());
        // Returning true consumes the click.
        return true;
    }

    public void showPopupView(final LatLng lng) {
        // Detaches any popup that is already shown, because the same view cannot be added to the
        // map twice.
        hidePopupView();
        // mapMode anchors the popup to the geographic position, and yOffset -50 lifts it above the
        // marker.
        layoutParams = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).position(lng).yOffset(-50)
                .build();

        lq_mv.addView(mPopView, layoutParams);

        mPopView.setVisibility(View.VISIBLE);

        // The activity-level lookup finds the popup's buttons only because the popup has just been
        // added into the map view; the listeners are re-bound on every show so they capture the
        // new marker position.
        popView_walkBT = (Button) findViewById(R.id.walkBT);
        popView_walkBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopupView();
                progressDialog.show();
                if (currLocation != null) {
                    // Search type 1 is walking.
                    routePlanSearch(1, new LatLng(currLocation.getLatitude(),
                            currLocation.getLongitude()), lng);
                }
            }
        });

        popView_driverBT = (Button) findViewById(R.id.driverBT);
        popView_driverBT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopupView();
                progressDialog.show();
                if (currLocation != null) {
                    // Search type 2 is driving.
                    routePlanSearch(2, new LatLng(currLocation.getLatitude(),
                            currLocation.getLongitude()), lng);
                }
            }
        });

        popView_turnoffIV = (ImageView) findViewById(R.id.turnoffIV);
        popView_turnoffIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopupView();
            }
        });
    }

    public void hidePopupView() {
        // Also runs on the first showPopupView call, before the popup has ever been attached.
        mPopView.setVisibility(View.GONE);
        lq_mv.removeView(mPopView);
    }

    /**
     * Starts an asynchronous search: 1 is walking, 2 driving, 3 transit, and any other value does
     * nothing. The results arrive in the matching callback below.
     */
    public void routePlanSearch(int searchType, LatLng startNodeLatLng,
            LatLng endNodeLatLng) {

        PlanNode startNode = PlanNode.withLocation(startNodeLatLng);
        PlanNode endNode = PlanNode.withLocation(endNodeLatLng);

        switch (searchType) {

        case 1: // 步行
            mRoutePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(startNode).to(endNode));

            break;

        case 2: // 驾车
            mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(startNode).to(endNode));

            break;

        case 3: // 公交

            mRoutePlanSearch.transitSearch((new TransitRoutePlanOption())
                    .from(startNode).to(endNode));

            break;
        default:
            break;
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Dismissed before the error check so the dialog also closes when no route is found.
        progressDialog.dismiss();

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d(AppConstants.S, "【线路规划】抱歉，未找到结果");
            return;
        }

        // Clears the customer markers and labels; after this, marker taps go to the route overlay
        // instead of opening the popup.
        baiduMap.clear();

        DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
        // Only the first returned route line is drawn.
        overlay.setData(result.getRouteLines().get(0));
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // Same flow as the driving result: close the dialog, bail out on error, then draw and zoom
        // to the first line.
        progressDialog.dismiss();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d(AppConstants.S, "【线路规划】抱歉，未找到结果");
            return;
        }

        baiduMap.clear();

        TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
        overlay.setData(result.getRouteLines().get(0));
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Same flow as the driving result, using the walking overlay.
        progressDialog.dismiss();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d(AppConstants.S, "【线路规划】抱歉，未找到结果");
            return;
        }

        baiduMap.clear();

        WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
        overlay.setData(result.getRouteLines().get(0));
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.addToMap();
        overlay.zoomToSpan();
    }
}
