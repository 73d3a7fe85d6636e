package com.ralreno.onloc.activity;

import android.location.Location;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralreno.onloc.receiver.Mars2Wgs;

import unnamed.AppConstants;

/**
 * Network (Baidu) listener of the visit screen: a GPS or network fix is converted from GCJ-02 to
 * WGS-84, its address kept, and handed to getLoc; anything else counts as a failed fix.
 */
class CustVisitAddBaiduLocationListener implements BDLocationListener {
	final CustVisitAddActivity activity;

	CustVisitAddBaiduLocationListener(CustVisitAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
				&& location.getLocType() != BDLocation.TypeNetWorkLocation)) {
			Log.d(AppConstants.TAG, "拜访定位失败：" + (location == null ? "location = null" : location.getLocType()));
			activity.getLoc(null);
			return;
		}
		double lon = location.getLongitude();
		double lat = location.getLatitude();
		String converted = Mars2Wgs.latlon02To84(lon + "," + lat);
		if (converted != null && converted.indexOf(",") > 0) {
			lon = Double.parseDouble(converted.substring(0, converted.indexOf(",")));
			lat = Double.parseDouble(converted.substring(converted.indexOf(",") + 1));
		}
		activity.addr = location.getAddrStr() == null ? "" : location.getAddrStr();
		Location fix = new Location("baidu");
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		activity.getLoc(fix);
	}
}
