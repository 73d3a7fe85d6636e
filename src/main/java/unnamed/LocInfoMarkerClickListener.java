/*
 * On a marker tap, builds a popup from the locpopup layout showing the activity's address, anchors
 * it at the marker and shows it on the map. The popup view goes into a static field of the
 * activity, so each tap replaces the previous view. Tapping the popup is handled by a listener
 * that holds this object to reach the activity.
 */
package unnamed;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.LocInfoActivity;

public class LocInfoMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final LocInfoActivity activity;

    public LocInfoMarkerClickListener(LocInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        LocInfoActivity.rootView = activity.getLayoutInflater().inflate(R.layout.locpopup, null);
        TextView info = (TextView) LocInfoActivity.rootView
                .findViewById(R.id.detailloc);
        // The text comes from the activity's address, not from any data on the tapped marker.
        info.setText(LocInfoActivity.getAddress(activity));
        //创建InfoWindow展示的view
        //创建InfoWindow的位置
        LatLng pt = marker.getPosition();
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        LocInfoMarkerInfoWindowListener infoListener = new LocInfoMarkerInfoWindowListener(this);
        // The window is stored in the activity first and then read back for showInfoWindow, so the
        // activity always holds the window on screen.
        LocInfoActivity.setInfoWindow(activity, new InfoWindow(BitmapDescriptorFactory.fromView(LocInfoActivity.rootView), pt, -47, infoListener));

        //显示InfoWindow
        LocInfoActivity.getBaiduMap(activity).showInfoWindow(LocInfoActivity.getInfoWindow(activity));

        // Returning true marks the tap as handled by this listener.
        return true;
    }
}
