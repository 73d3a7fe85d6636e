package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.db.MyCollHelper;

import unnamed.AreaLocator;
import unnamed.LocationQueryLoader;
import unnamed.LocationQueryMarkerClickListener;
import unnamed.LocationQueryMyLocationClickListener;

/**
 * A place on the map. With the extras LONGITUDE, LATITUDE and ADDRESS (a location message or a
 * collected location) it marks that place; a tap on the mark shows its address. Without them it
 * locates the user and shows the position; opened with "COLL" the user can collect the place found
 * (it is kept as a location entry of "my collections").
 */
public class LocationQueryActivity extends BaseActivity implements AreaLocator.LocationCallback {

    /** The popup view of the last place tapped (shared with the listeners). */
    public static View collectView;

    public MapView mapView;
    public BaiduMap baiduMap;
    private String address = "";
    private String longitude;
    private String latitude;
    private InfoWindow infoWindow;
    private LocationClient locationClient;
    private BaiduLocationListener locationListener;
    private boolean collect;

    public static String getAddress(LocationQueryActivity activity) {
        return activity.address;
    }

    public static InfoWindow setInfoWindow(LocationQueryActivity activity, InfoWindow infoWindow) {
        activity.infoWindow = infoWindow;
        return infoWindow;
    }

    public static InfoWindow getInfoWindow(LocationQueryActivity activity) {
        return activity.infoWindow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mapView = new MapView(this);
        root.addView(mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        baiduMap = mapView.getMap();

        Bundle extras = getIntent().getExtras();
        collect = extras != null && "COLL".equals(extras.getString("COLL"));
        longitude = getIntent().getStringExtra("LONGITUDE");
        latitude = getIntent().getStringExtra("LATITUDE");
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            String given = getIntent().getStringExtra("ADDRESS");
            address = given == null ? "" : given;
            showPlace();
        } else {
            locate();
        }
        if (collect) {
            Button collectButton = new Button(this);
            collectButton.setText(R.string.location_collect);
            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectPlace();
                }
            });
            root.addView(collectButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    private void showPlace() {
        try {
            LatLng point = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            baiduMap.addOverlay(new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16));
            baiduMap.setOnMarkerClickListener(new LocationQueryMarkerClickListener(this));
        } catch (NumberFormatException e) {
            longitude = null;
            latitude = null;
            locate();
        }
    }

    private void locate() {
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationListener = new BaiduLocationListener(this);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        new Thread(new LocationQueryLoader(this)).start();
    }

    /** The user's position: shown as the my-location dot, whose tap shows its address. */
    public class BaiduLocationListener implements BDLocationListener {
        public final LocationQueryActivity activity;

        public BaiduLocationListener(LocationQueryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || baiduMap == null) {
                return;
            }
            int locType = location.getLocType();
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                return;
            }
            baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build());
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16));
            baiduMap.setOnMyLocationClickListener(new LocationQueryMyLocationClickListener(this, location));
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            if (!TextUtils.isEmpty(location.getAddrStr())) {
                address = location.getAddrStr();
            }
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    }

    /** AreaLocator's answer: the place's coordinates and address. */
    @Override
    public void onLocationResult(String srcLongitude, String srcLatitude, String addr, String desc) {
        if (TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(srcLongitude)) {
            longitude = srcLongitude;
            latitude = srcLatitude;
        }
        if (!TextUtils.isEmpty(addr)) {
            address = addr;
        }
        AreaLocator.getInstance().stop();
    }

    private void collectPlace() {
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            return;
        }
        String self = AccountData.getInstance().getUsername();
        SIXmppMessage message = new SIXmppMessage();
        message.contentType = SIXmppMessage.ContentType.TYPE_LOC;
        message.from = self;
        message.to = self;
        message.time = System.currentTimeMillis();
        message.id = String.valueOf(message.time);
        message.textContent = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=2|||coor=" + address + "|||long="
                + longitude + "|||lat=" + latitude + "|||loc=0";
        new MyCollHelper(self).insertMessage(self, false, message);
        toastToMessage(R.string.coll_success);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        mapView.onDestroy();
        super.onDestroy();
    }
}
