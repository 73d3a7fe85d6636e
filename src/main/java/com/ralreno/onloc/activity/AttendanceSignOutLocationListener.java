/*
 * Receives Baidu location results for the sign-out screen. A null result, or one that is neither a
 * GPS nor a network fix, is reported by posting message codes to the activity's UI handler. An
 * accepted fix is logged and stored on the activity as longitude and latitude strings converted
 * from GCJ-02 to WGS-84, and location listening is then stopped.
 */
package com.ralreno.onloc.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralreno.onloc.receiver.Mars2Wgs;

import unnamed.AppConstants;

class AttendanceSignOutLocationListener implements BDLocationListener{

    final AttendanceSignOutActivity activity;

    AttendanceSignOutLocationListener(AttendanceSignOutActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (null == location) {
            Log.d(AppConstants.TAG, "定位失败原因location = null");
            // A null location posts message 6 and then 11, while a rejected fix type posts only 6.
            activity.mUIHandler.sendEmptyMessage(6);
            activity.mUIHandler.sendEmptyMessage(11);
        } else if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation) {
            Log.d(AppConstants.TAG, "定位失败原因=" + location.getLocType());
            activity.mUIHandler.sendEmptyMessage(6);
        } else {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\\error code : ");
            sb.append(location.getLocType());
            sb.append("\\latitude : ");
            sb.append(location.getLatitude());
            sb.append("\\lontitude : ");
            sb.append(location.getLongitude());
            sb.append("\\radius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\\speed : ");
                sb.append(location.getSpeed());
                sb.append("\\satellite : ");
                sb.append(location.getSatelliteNumber());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\\addr : ");
                sb.append(location.getAddrStr());
            }
            Log.d(AppConstants.TAG, "sb.toString()=" + sb.toString());

            activity.flag = 3;

            // Concatenating with an empty string turns each double into text, so the converter can
            // take a "lon,lat" string.
            activity.latitude = location.getLatitude()+"";
            activity.longitude = location.getLongitude()+"";
            // convert GCJ-02 coordinates to WGS-84 ("lon,lat")
            String colorString =Mars2Wgs.latlon02To84(activity.longitude.concat(",").concat(activity.latitude));
            // The comma index must be above zero, so a null result or one without a leading value
            // keeps the unconverted values. For example, "116.39,39.90" splits at index 6 into
            // longitude "116.39" and latitude "39.90".
            if(colorString!=null&&colorString.indexOf(",")>0){
                int column=colorString.indexOf(",");
                activity.longitude=colorString.substring(0, column);
                activity.latitude=colorString.substring(column+",".length());
            }
            // Listening stops only once a fix has been accepted and stored; rejected or null
            // results leave the listener running.
            activity.stopLocationListener();
        }

    }
}
