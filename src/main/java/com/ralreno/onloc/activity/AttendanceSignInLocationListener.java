/*
 * Receives Baidu location fixes for the sign-in activity and either reports failure or stores
 * coordinates on it. A null fix posts messages 6 and 11 to the activity's UI handler, and a fix of
 * any other type than GPS or network posts only 6. An accepted fix is logged, sets the activity's
 * flag to 3, stores latitude and longitude as strings, converts them through Mars2Wgs, and then
 * stops the activity's location listener.
 */
package com.ralreno.onloc.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralreno.onloc.receiver.Mars2Wgs;

import unnamed.AppConstants;

class AttendanceSignInLocationListener
  implements BDLocationListener
{
  final AttendanceSignInActivity activity;

  AttendanceSignInLocationListener(AttendanceSignInActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceiveLocation(BDLocation location)
  {
    if (location == null)
    {
      Log.d(AppConstants.TAG, "\u5b9a\u4f4d\u5931\u8d25\u539f\u56e0location = null");
      this.activity.mUIHandler.sendEmptyMessage(6);
      this.activity.mUIHandler.sendEmptyMessage(11);
    }
    else if ((location.getLocType() != BDLocation.TypeGpsLocation) && (location.getLocType() != BDLocation.TypeNetWorkLocation))
    {
      Log.d(AppConstants.TAG, "\u5b9a\u4f4d\u5931\u8d25\u539f\u56e0=" + location.getLocType());
      this.activity.mUIHandler.sendEmptyMessage(6);
    }
    else
    {
      StringBuffer buffer = new StringBuffer(256);
      buffer.append("time : ");
      buffer.append(location.getTime());
      buffer.append("\\error code : ");
      buffer.append(location.getLocType());
      buffer.append("\\latitude : ");
      buffer.append(location.getLatitude());
      buffer.append("\\lontitude : ");
      buffer.append(location.getLongitude());
      buffer.append("\\radius : ");
      buffer.append(location.getRadius());
      // The logged extras depend on the source: speed and satellite count for GPS, and the address
      // for network.
      if (location.getLocType() == BDLocation.TypeGpsLocation)
      {
        buffer.append("\\speed : ");
        buffer.append(location.getSpeed());
        buffer.append("\\satellite : ");
        buffer.append(location.getSatelliteNumber());
      }
      else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
      {
        buffer.append("\\addr : ");
        buffer.append(location.getAddrStr());
      }
      Log.d(AppConstants.TAG, "sb.toString()=" + buffer.toString());
      this.activity.flag = 3;
      // Concatenating with an empty string stores the number as text, e.g. 31.2 becomes "31.2".
      this.activity.latitude = "" + location.getLatitude();
      this.activity.longitude = "" + location.getLongitude();
      // Convert the GCJ-02 coordinates to WGS-84 ("lon,lat")
      String converted = Mars2Wgs.latlon02To84(this.activity.longitude.concat(",").concat(this.activity.latitude));
      // The converted value is applied only when it has a comma after position 0. Otherwise the
      // unconverted values set above remain.
      if ((converted != null) && (converted.indexOf(",") > 0))
      {
        this.activity.longitude = converted.substring(0, converted.indexOf(","));
        // For example, "121.4,31.2" gives longitude "121.4" and latitude "31.2".
        this.activity.latitude = converted.substring(converted.indexOf(",") + ",".length());
      }
      // Only an accepted fix reaches this call, because neither failure branch stops the listener.
      this.activity.stopLocationListener();
    }
  }
}
