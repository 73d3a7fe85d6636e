/*
 * Lets the user pick a nearby place as an address and returns it to the caller. onCreate sets up
 * the map and POI search, starts a location client that reports every 10 s, and registers list
 * listeners. The first fix that carries a POI list stores the coordinates, builds currentPoi and
 * starts a keyword search around it. Search results fill a list whose first row is currentPoi;
 * scrolling fetches more pages through the static accessors. Tapping a row marks it on the map,
 * and the right title button finishes with the selected row as result 10087.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralreno.oncon.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AreaLocator;
import unnamed.LocInfoMarkerClickListener;
import unnamed.LocInfoMyLocationClickListener;
import unnamed.LocInfoScrollListener;

/**
 * 选择群地址
 */
public class LocInfoActivity extends BaseActivity
		implements View.OnClickListener,AdapterView.OnItemClickListener,BDLocationListener,OnGetPoiSearchResultListener, AreaLocator.LocationCallback {

	/**
	 * Static, so the map is shared across instances and reachable without an activity reference;
	 * onReceiveLocation ignores fixes while it is null.
	 */
	static MapView mapView;
	private ListView addrList;

	/**
	 * Backs the adapter: index 0 is currentPoi, then search results in arrival order, so adapter
	 * positions index straight into it.
	 */
	private ArrayList<PoiInfo> poiInfos;
	// 百度地图相关
	private BaiduMap baiduMap = null;
	private PoiSearch poiSearch = null;
	private InfoWindow infoWindow;
	public LocationClient locationClient;

	/**
	 * Page number for the next nearby search; it starts at 0 and is advanced only through
	 * incrementPage.
	 */
	private int page = 0;
	/**
	 * Coordinates are kept as strings; searchNearby parses them back, and an empty value means no
	 * usable fix yet.
	 */
	private String longitude = "";
	private String latitude = "";
	private String address = "";

	/**
	 * Callbacks set the coordinates and address until the first one with a POI list sets currentPoi
	 * and starts the search. Later callbacks every 10 s only move the my-location marker.
	 */
	private boolean firstLocation = true;
	private String locationDescribe = "";

	private PoiAdapter adapter = null;
	private PoiInfo currentPoi;
	public static View rootView;

	// 供地图和列表监听器访问
	public static int incrementPage(LocInfoActivity activity) {
		// Pre-increment, so from page 0 the first call returns 1, which is the next page to
		// request.
		return ++activity.page;
	}

	public static InfoWindow setInfoWindow(LocInfoActivity activity, InfoWindow infoWindow) {
		activity.infoWindow = infoWindow;
		return infoWindow;
	}

	public static void searchNearby(LocInfoActivity activity, int page) {
		activity.searchNearby(page);
	}

	public static BaiduMap getBaiduMap(LocInfoActivity activity) {
		return activity.baiduMap;
	}

	public static InfoWindow getInfoWindow(LocInfoActivity activity) {
		return activity.infoWindow;
	}

	public static String getAddress(LocInfoActivity activity) {
		return activity.address;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_loc);
		initMap();
		initLocation();
		initListView();
		setListeners();
	}

	/**
	 * Requests one page of POIs matching the keyword resource within radius 2000 of the stored
	 * fix; results arrive in onGetPoiResult. Without coordinates it only shows an error toast.
	 */
	private void searchNearby(int page){
		if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)){
			Toast.makeText(LocInfoActivity.this,getResources().getString(R.string.im_loc_error), Toast.LENGTH_LONG).show();
		}else {
			poiSearch.searchNearby(new PoiNearbySearchOption().location(
					new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
					.keyword(getResources().getString(R.string.search_keyword)).radius(2000).pageNum(page));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the locInfo string from a child screen as this screen's own result, or "" if
		// the child sent none. Any other request or result code still finishes, with no result
		// set.
		if(requestCode==10086 && resultCode==10087) {
			Intent intent_abs = new Intent();
			intent_abs.putExtra("locInfo", !data.hasExtra("locInfo") ? "" : data.getStringExtra("locInfo"));
			setResult(10087, intent_abs);
		}
		finish();
	}

	/**
	 * @Title: initListView
	 * @Description: 界面试图 初始化
	 */
	private void initListView() {
		addrList = (ListView) findViewById(R.id.locInfo_addrs_list);
	}

	/**
	 * 初始化百度地图
	 */
	private void initMap() {
		// Zoom level 16 is animated in before any fix arrives, so later centering keeps that zoom.
		mapView = (MapView) findViewById(R.id.loc_map);
		mapView.showZoomControls(true);
		MapStatusUpdate lu = MapStatusUpdateFactory.zoomTo(16);
		baiduMap = mapView.getMap();
		baiduMap.animateMapStatus(lu);
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// POI search replies come back to this activity through onGetPoiResult and
		// onGetPoiDetailResult.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}
	/**
	 * 初始化百度定位
	 */
	private void initLocation() {
		// Map my-location is enabled first; if anything here throws, the error is logged and no
		// fixes arrive, so the list never fills.
		try {
			baiduMap.setMyLocationEnabled(true);
			locationClient = new LocationClient(getApplicationContext());
			//设置定位条件
			setLocationOption();
			//注册监听
			locationClient.registerLocationListener(this);
			//启动定位
			locationClient.start();
		} catch (Exception e) {
			Log.e(AppConstants.S, e.getMessage(), e);
		}
	}

	/**
	 * 设置定位条件
	 */
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
		option.setCoorType("bd09ll");
		//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的 10秒
		option.setScanSpan(10000);
		//可选，设置是否需要地址信息，默认不需要
		option.setIsNeedAddress(true);
		//可选，默认false,设置是否使用gps
		option.setOpenGps(true);
		//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setLocationNotify(true);
		//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationDescribe(true);
		//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoi里得到
		option.setIsNeedLocationPoiList(true);
		//可选，设置stop时是否结束定位进程
		option.setIgnoreKillProcess(false);
		//可选，默认false，设置是否收集CRASH信息，默认收集
		option.SetIgnoreCacheException(false);
		//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		option.setEnableSimulateGps(false);
		locationClient.setLocOption(option);
	}

	public void setListeners() {
		addrList.setOnItemClickListener(this);
		addrList.setOnScrollListener(new LocInfoScrollListener(this));
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// locationClient stays null if initLocation threw before creating it.
		if(locationClient!=null) {
			locationClient.stop();
		}
		baiduMap.setMyLocationEnabled(false);
		poiSearch.destroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
    public void onLocationResult(String provinceName, String cityName, String name, String address) {
        // AreaLocator reports an empty province name as a failure; any other result starts another
        // AreaLocator location request.
        if(provinceName==null || provinceName.length()<=0) {
			Toast.makeText(LocInfoActivity.this,getResources().getString(R.string.im_loc_error), Toast.LENGTH_LONG).show();
		}else{
            AreaLocator.getInstance().startLocation();
        }
    }

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || mapView == null) {
			return;
		}

		// Every fix moves the my-location marker, with its accuracy circle from the reported
		// radius and a fixed direction of 100.
		MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

		baiduMap.setMyLocationData(locData);

		// The flag is cleared only by a fix with a POI list, which sets currentPoi and starts the
		// search; a first fix without one leaves the next fix to do it.
		if (firstLocation) {
			// These values are overwritten by every fix until one with POIs clears firstLocation,
			// so the search uses the last fix stored.
			longitude = location.getLongitude() + "";
			latitude = location.getLatitude() + "";
			address = location.getAddrStr();
			locationDescribe = location.getLocationDescribe();

			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			// Only the name of the first POI is used; the row's location and address come from the
			// fix itself, not from that POI.
			if(location!=null && location.getPoiList()!=null && location.getPoiList().size()>0){
				firstLocation = false;
				Poi poi = location.getPoiList().get(0);
				currentPoi = new PoiInfo();
				currentPoi.location = ll;
				currentPoi.address = address;
				currentPoi.name = poi.getName();
				currentPoi.city = location.getCity();

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(u);
				LocInfoMyLocationClickListener myLocationClickListener
						= new LocInfoMyLocationClickListener(this, location);
				baiduMap.setOnMyLocationClickListener(myLocationClickListener);
				// The first search uses page 0, since no scroll has advanced it yet.
				searchNearby(page);
			}else{
				// A fix without POIs leaves firstLocation set, so this toast can repeat every 10 s
				// until a fix with POIs arrives.
				Toast.makeText(LocInfoActivity.this,getResources().getString(R.string.no_location), Toast.LENGTH_LONG).show();
			}
		}

		// What follows only builds a diagnostic log message; it changes no state.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		// Adds extra fields only for the location types checked here; other types log just the
		// common fields.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\nheight : ");
			sb.append(location.getAltitude());
			sb.append("\ndirection : ");
			sb.append(location.getDirection());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append("\ndescribe : ");
			sb.append("gps定位成功");

		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// 运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
			sb.append("\ndescribe : ");
			sb.append("网络定位成功");
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
			sb.append("\ndescribe : ");
			sb.append("离线定位成功，离线定位结果也是有效的");
		} else if (location.getLocType() == BDLocation.TypeServerError) {
			sb.append("\ndescribe : ");
			sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
		} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			sb.append("\ndescribe : ");
			sb.append("网络不同导致定位失败，请检查网络是否通畅");
		} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			sb.append("\ndescribe : ");
			sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
		}

		sb.append("\nlocationdescribe : ");
		sb.append(location.getLocationDescribe());
		List<Poi> list = location.getPoiList();
		if (list != null) {
			sb.append("\npoilist size = : ");
			sb.append(list.size());
			for (Poi p : list) {
				sb.append("\npoi= : ");
				sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
			}
		}
		Log.i(AppConstants.S, sb.toString());
	}

	/**
	 * Coordinates are sent as strings made by concatenation, for example 39.9 becomes "39.9"; the
	 * extras are name, city, longitude, latitude and addr.
	 */
	private Intent createIntent(PoiInfo info){
		Intent result = new Intent();
		result.putExtra("name", info.name);
		result.putExtra("city", info.city);
		LatLng point = info.location;
		result.putExtra("longitude", point.longitude + "");
		result.putExtra("latitude", point.latitude + "");
		result.putExtra("addr", info.address);
		return result;
	}
	
	private void finishWithPoi(PoiInfo poi){
		Intent intent = createIntent(poi);
		setResult(10087, intent);
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Moves the check mark to the tapped row, then redraws the map with only one marker at
		// that POI.
		adapter.setSelectedIndex(position);
		baiduMap.clear();
		PoiInfo info = poiInfos.get(position);
		LatLng pt = info.location;
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_loc1);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(pt).icon(bitmap);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
		// 将地图移到选中的位置
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(pt.latitude, pt.longitude));
		baiduMap.animateMapStatus(u);
		// The marker listener is replaced on every tap, so only the latest one is active.
		baiduMap.setOnMarkerClickListener(new LocInfoMarkerClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		} else if (id == R.id.common_title_TV_right){
			// poiInfos and adapter are created together in onGetPoiResult, so a non-empty list
			// means the adapter exists. Without a tap, index 0 returns currentPoi.
			if(poiInfos!=null && poiInfos.size()>0) {
				finishWithPoi(poiInfos.get(adapter.getSelectedIndex()));
			}else{
				Toast.makeText(LocInfoActivity.this,getResources().getString(R.string.search_no_result), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(LocInfoActivity.this, getResources().getString(R.string.search_no_result), Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(LocInfoActivity.this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Shows each POI's name and address and a check image on the single selected row.
	 */
	class PoiAdapter extends BaseAdapter {

		class ViewHolder {
			private TextView nameView;
			private TextView addrView;
			private ImageView chooseView;
		}

		private ArrayList<PoiInfo> pois;
		private int selectedIndex;

		public void setPois(ArrayList<PoiInfo> pois) {
			this.pois = pois;
			notifyDataSetChanged();
		}

		public PoiAdapter(ArrayList<PoiInfo> pois, int selectedIndex) {
			this.pois = pois;
			this.selectedIndex = selectedIndex;
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		@Override
		public int getCount() {
			// A null list reports zero rows, so the ListView draws nothing.
			return pois == null ? 0 : pois.size();
		}

		@Override
		public Object getItem(int position) {
			return pois.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			PoiInfo info = pois.get(position);
			ViewHolder holder = null;
			// Recycled rows keep their views in a ViewHolder tag, which skips the lookups; the
			// check image is reset each time because a recycled row may come from the selected
			// one.
			if (convertView == null) {
				holder = new PoiAdapter.ViewHolder();
				convertView = LayoutInflater.from(LocInfoActivity.this).inflate(
						R.layout.group_loc_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.group_loc_item_name);
				holder.addrView = (TextView) convertView
						.findViewById(R.id.group_loc_item_addr);
				holder.chooseView = (ImageView) convertView
						.findViewById(R.id.choose);
				convertView.setTag(holder);
			} else {
				holder = (PoiAdapter.ViewHolder) convertView.getTag();
			}
			if (selectedIndex == position) {
				holder.chooseView.setVisibility(ImageView.VISIBLE);
			} else {
				holder.chooseView.setVisibility(ImageView.GONE);
			}

			holder.nameView.setText(info.name);
			holder.addrView.setText(info.address);
			return convertView;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
			notifyDataSetChanged();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or "not found" only shows a toast; the list and paging state stay as they
		// are.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(LocInfoActivity.this, getResources().getString(R.string.search_no_result), Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Later pages are appended behind the rows already shown, so positions stay stable
			// while scrolling.
			if (poiInfos != null && adapter!=null && poiInfos.size() > 0) {
				poiInfos.addAll(result.getAllPoi());
				adapter.setPois(poiInfos);
			} else {
				// The first successful page rebuilds the list with currentPoi in front and selects
				// it.
				poiInfos = new ArrayList<>();
				poiInfos.add(currentPoi);
				poiInfos.addAll(result.getAllPoi());
				adapter = new PoiAdapter(poiInfos, 0);
				addrList.setVisibility(ListView.VISIBLE);
				addrList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		} else {
			// Any other error hides the whole list, including rows from earlier pages.
			addrList.setVisibility(ListView.GONE);
		}
	}
}
