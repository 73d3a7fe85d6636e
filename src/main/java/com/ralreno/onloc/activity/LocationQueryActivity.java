/*
 * Shows the user's position on a Baidu map, searches for points of interest matching a keyword
 * within 5000 metres of that position, and plans walking or driving routes to a chosen point.
 * initBaiduMap, called from setValues, starts a location client whose listener stores each fix in
 * currLocation and moves the map's location marker; searchNearby will not run until that first fix
 * exists. A keyword returns from SearchActivity through onActivityResult. The POI result is then
 * drawn as markers by drawPoiResult and listed through DetailAdapter. Tapping a marker opens a
 * popup whose buttons call routePlanSearch, and each route callback clears the map and draws the
 * first route line.
 */
package com.ralreno.onloc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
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
import com.ralreno.oncon.R;
import com.ralreno.onloc.adapter.DetailAdapter;
import com.ralreno.onloc.widget.TitleView;

import unnamed.AppConstants;

/**
 * 位置显示
 */
public class LocationQueryActivity extends BaseActivity
 implements OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
    /**
     * Request code passed when opening SearchActivity; onActivityResult reacts to any returned
     * intent without comparing request codes.
     */
    static final int SHOWLINEDIALOG = 0;
    static final int UPDATELOC = 1;
    static final int SHOWDETAILLIST = 2;

    TitleView loc_titlev;
    MapView bmapView;
    BaiduMap baiduMap;
    LocationClient mLocClient;
    MyLocationConfiguration.LocationMode locationMode;
    /**
     * Latest fix from the location listener; null until the first callback arrives. searchNearby
     * and the popup route buttons read it as the start point.
     */
    BDLocation currLocation;
    RelativeLayout searchLayout;
    EditText searchET;
    RelativeLayout detail;
    RelativeLayout title_bar;
    Button gobackBT;
    TextView titleTV;
    Button detailBT;
    ProgressBar searchPB;
    ListView searchdetailLV;
    DetailAdapter detailAdapter;
    /**
     * 第一次定位标志
     */
    boolean isFirstLocation = true;
    /**
     * 查询关键字
     */
    String searchKeyWord;
    /**
     * Both search objects are created anew on every searchNearby call that has a fix, so they stay
     * null before the first search. routePlanSearch is reached only from markers drawn from a
     * search result, by which time mRoutePlanSearch is set.
     */
    PoiSearch mPoiSearch;
    /**
     * Last successful POI result, kept so that switching back to the list can redraw its markers
     * after a route overlay has cleared the map.
     */
    PoiResult searchPoiResult;

    RoutePlanSearch mRoutePlanSearch;

    ImageView popView_turnoffIV;
    Button popView_driverBT, popView_walkBT;
    Dialog dialog;

    MapViewLayoutParams layoutParams;
    /**
     * One popup view, inflated once and re-added to bmapView for each tapped marker; hidePopupView
     * detaches it before it is shown again.
     */
    View mPopView;

    @Override
    public void initAbility() {
    }

    @Override
    public void initContentView() {
        // initViews looks up every view in this layout, so the layout has to be set first.
        setContentView(R.layout.w_location_query);
    }

    @Override
    public void initViews() {
        loc_titlev = (TitleView) findViewById(R.id.loc_titlev);
        searchPB = (ProgressBar) findViewById(R.id.searchPB);

        bmapView = (MapView) findViewById(R.id.bmapView);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        searchET = (EditText) findViewById(R.id.searchET);
        detail = (RelativeLayout) findViewById(R.id.detail);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        gobackBT = (Button) findViewById(R.id.gobackBT);
        titleTV = (TextView) findViewById(R.id.titleTV);
        detailBT = (Button) findViewById(R.id.detailBT);
        searchdetailLV = (ListView) findViewById(R.id.searchdetailLV);
        // Inflated without a parent so it can later be attached to bmapView with layout params
        // anchored to a map position.
        mPopView =  getLayoutInflater().inflate(R.layout.w_popview, null);
    }

    @Override
    public void setValues() {
        searchET.setOnClickListener(this);
        gobackBT.setOnClickListener(this);
        detailBT.setOnClickListener(this);
        searchdetailLV.setOnItemClickListener(onItemClickListener);
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Runs last because it needs bmapView from initViews and the locationMode set just above,
        // which the location listener reads on every fix.
        initBaiduMap();
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void setKeyCodeBackAnim() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.searchET) {
            // Opens the keyword picker; its answer comes back through onActivityResult.
            startActivityForResult(new Intent(this, SearchActivity.class), SHOWLINEDIALOG);
        } else if (id == R.id.gobackBT) {
            // Leaves result mode by hiding the title bar and list and showing the search box
            // again; any markers stay on the map.
            title_bar.setVisibility(View.GONE);
            searchdetailLV.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.detailBT) {
            // The button's label names the view it switches to. If it reads the map string, the
            // list hides and the label becomes the list string. Otherwise the list shows, the
            // label becomes the map string, and the stored result's markers are redrawn over any
            // route overlay.
            if (getResources().getString(R.string.map).equals(detailBT.getText().toString())) {
                searchdetailLV.setVisibility(View.GONE);
                detailBT.setText(getResources().getString(R.string.list));
                title_bar.setVisibility(View.VISIBLE);
            } else {
                searchdetailLV.setVisibility(View.VISIBLE);
                detailBT.setText(getResources().getString(R.string.map));
                title_bar.setVisibility(View.VISIBLE);
                if (searchPoiResult != null) {
                    drawPoiResult(searchPoiResult);
                }
            }
        }
    }

    /**
     * 初始化百度地图
     */
    public void initBaiduMap() {
        baiduMap = bmapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        baiduMap.animateMapStatus(msu);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Requests a new fix every 1000 ms, so the listener below keeps currLocation and the
        // location marker current.
        option.setScanSpan(1000);
        mLocClient = new LocationClient(this, option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation mBdLocation) {
                if (mBdLocation != null) {
                    // Only the first fix recentres the map, so later fixes move the marker without
                    // pulling the view away from where the user panned.
                    if (isFirstLocation) {
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude()));
                        baiduMap.setMapStatus(u);
                        isFirstLocation = false;
                    }
                    currLocation = mBdLocation;
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(mBdLocation.getRadius())
                                    // 方向信息，顺时针0-360
                            .direction(mBdLocation.getDirection()).latitude(mBdLocation.getLatitude())
                            .longitude(mBdLocation.getLongitude()).build();
                    if (baiduMap != null && locData != null) {
                        baiduMap.setMyLocationData(locData);
                    }
                    // Reapplied on every fix with the current locationMode; the true argument
                    // turns on the direction indicator and null supplies no custom marker image.
                    baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, null));
                }
            }
        });
        // Fixes arrive only after start, so currLocation stays null until then.
        mLocClient.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView must follow the activity's pause and resume calls.
        bmapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each release is null-checked because no search may have started. The try catches any
        // exception so destruction does not crash, but an exception skips the releases after it.
        try {
            if (mPoiSearch != null) {
                mPoiSearch.destroy();
            }
            if (mLocClient != null) {
                mLocClient.stop();
            }
            if (bmapView != null) {
                bmapView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent leaves the screen as it was. Only an empty string is skipped below; any
        // other name, including null, switches to result mode.
        if (data != null) {
            searchKeyWord = data.getStringExtra("name");
            if (!"".equals(searchKeyWord)) {
                searchLayout.setVisibility(View.GONE);
                titleTV.setText(searchKeyWord);
                title_bar.setVisibility(View.VISIBLE);
                // The label is set to the list string while the list stays hidden, so results
                // first appear as markers and the toggle opens the list.
                detailBT.setText(getResources().getString(R.string.list));
                searchNearby(searchKeyWord);
            }
        }
    }

    /**
     * 搜索关键字附近寻址
     */
    public void searchNearby(String keyWord) {
        // With no fix there is no centre for the search, so the user only sees a toast and must
        // search again once a location arrives.
        if (currLocation == null) {
            Toast.makeText(this
                    , this.getResources().getString(R.string.w_location_query_search_nearby_tip_location_loading)
                    , Toast.LENGTH_LONG).show();
        } else {
            searchPB.setVisibility(View.VISIBLE);
            mPoiSearch = PoiSearch.newInstance();
            // This activity listens to both searches, so answers come back to onGetPoiResult and
            // the three onGet…RouteResult methods.
            mPoiSearch.setOnGetPoiSearchResultListener(this);
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
            PoiNearbySearchOption searchOption = new PoiNearbySearchOption();
            searchOption.keyword(keyWord);
            searchOption.location(new LatLng(currLocation.getLatitude(), currLocation.getLongitude()));
            // Asks for the first page of matches within a 5000 m radius of the current fix.
            searchOption.pageNum(0);
            searchOption.radius(5000);
            mPoiSearch.searchNearby(searchOption);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error code produces the not-found toast; otherwise the POI's name and address are
        // toasted.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(context, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 搜索结果返回监听
     * @param searchPoiResult 查询返回结果
     */
    @Override
    public void onGetPoiResult(PoiResult searchPoiResult) {
        // The progress bar is hidden before any check, so it clears on every outcome.
        searchPB.setVisibility(View.GONE);
        // Null and not-found results are only logged. Other non-success codes match neither check,
        // so they also leave the previous markers and list unchanged.
        if (searchPoiResult == null
                || searchPoiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Log.d(AppConstants.LOG_TAG, "未找到结果");
            return;
        }
        if (searchPoiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            this.searchPoiResult = searchPoiResult;
            drawPoiResult(searchPoiResult);
            // onItemClick reads rows through detailAdapter.getItem(position), so the list follows
            // this result's getAllPoi order.
            detailAdapter = new DetailAdapter(context, searchPoiResult.getAllPoi());
            searchdetailLV.setAdapter(detailAdapter);
        }
    }

    public void drawPoiResult(PoiResult result) {
        // Clearing first removes any route or earlier markers, so only this result's markers
        // remain.
        baiduMap.clear();

        PoiOverlay overlay = new MyPoiOverlay(baiduMap);
        // The overlay doubles as the marker click listener, which routes marker taps to
        // MyPoiOverlay.onPoiClick.
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(result);
        overlay.addToMap();
        // Fits the camera to the markers just added, so it must come after addToMap.
        overlay.zoomToSpan();
    }

    /**
     * 自定义poi图层
     */
    class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Looks up the tapped POI by index in the overlay's own result and opens the route popup
         * over it; returning true reports the click as handled.
         */
        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            showPopupView(poi);
            return true;
        }

    }

    /**
     * listView监听
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A row tap hides the list and resets the label so the toggle can reopen it. The map
            // then centres on that POI without changing zoom.
            searchdetailLV.setVisibility(View.GONE);
            detailBT.setText(getResources().getString(R.string.list));
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(detailAdapter.getItem(position).location);
            baiduMap.setMapStatus(u);
        }
    };

    /**
     * 路线规划
     * @param type 1步行，2驾车，3公交
     */
    public void routePlanSearch(int type, LatLng curPt, LatLng endPt) {
        // 设置起、终点信息
        PlanNode stNode = PlanNode.withLocation(curPt);
        PlanNode enNode = PlanNode.withLocation(endPt);
        // The popup only sends 1 (walk) or 2 (drive). Any other type sends no request, so the
        // progress bar shown by the caller stays visible.
        switch (type) {
            case 1:
                mRoutePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                        .from(stNode).to(enNode));
                break;
            case 2:
                mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stNode).to(enNode));
                break;
            case 3:
                mRoutePlanSearch.transitSearch((new TransitRoutePlanOption())
                        .from(stNode).to(enNode));
                break;
            default:
                break;
        }
    }

    /**
     * 驾车返回
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // On null or any error the map is left as it was and only a log line is written; the
        // progress bar is hidden either way.
        searchPB.setVisibility(View.GONE);
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d(AppConstants.LOG_TAG, "【线路规划】抱歉，未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            baiduMap.clear();
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
            // Only the first of the returned route lines is drawn, after the POI markers were
            // cleared.
            overlay.setData(result.getRouteLines().get(0));
            // Marker taps now go to the route overlay rather than MyPoiOverlay, so POI popups stop
            // until drawPoiResult runs again.
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * 公交返回
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // Same flow as the driving callback, drawing the first transit line.
        searchPB.setVisibility(View.GONE);
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d(AppConstants.LOG_TAG, "【线路规划】抱歉，未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            baiduMap.clear();
            TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
            overlay.setData(result.getRouteLines().get(0));
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * 步行返回
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Same flow as the driving callback, drawing the first walking line.
        searchPB.setVisibility(View.GONE);
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.d(AppConstants.LOG_TAG, "【线路规划】抱歉，未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            baiduMap.clear();
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            overlay.setData(result.getRouteLines().get(0));
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * 显示弹出视图
     * @param poi 点击位置
     */
    public void showPopupView(final PoiInfo poi) {
        // Detaching first keeps the single popup view from being added to the map twice when
        // another marker is tapped.
        hidePopupView();
        layoutParams = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .position(poi.location)
                .yOffset(-50)
                .build();
        bmapView.addView(mPopView, layoutParams);
        mPopView.setVisibility(View.VISIBLE);
        // The popup's buttons are found through the activity, which works only because mPopView
        // was just added to bmapView in the activity's view tree.
        popView_walkBT = (Button)findViewById(R.id.walkBT);
        popView_walkBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupView();
                searchPB.setVisibility(View.VISIBLE);
                // The route starts at currLocation as it is at click time and ends at the tapped
                // POI. The progress bar stays visible until a route callback hides it.
                routePlanSearch(1, new LatLng(currLocation.getLatitude(), currLocation.getLongitude()), poi.location);
            }
        });
        popView_driverBT = (Button)findViewById(R.id.driverBT);
        popView_driverBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupView();
                searchPB.setVisibility(View.VISIBLE);
                routePlanSearch(2, new LatLng(currLocation.getLatitude(), currLocation.getLongitude()), poi.location);
            }
        });
        popView_turnoffIV = (ImageView)findViewById(R.id.turnoffIV);
        popView_turnoffIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupView();
            }
        });
    }

    /**
     * 取消显示
     */
    public void hidePopupView() {
        mPopView.setVisibility(View.GONE);
        bmapView.removeView(mPopView);
    }

}
