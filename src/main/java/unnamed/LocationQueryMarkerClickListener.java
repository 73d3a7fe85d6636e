/*
 * On a marker tap, inflates the locpopup layout, fills it with the activity's address and shows it
 * as an info window at the marker's position. The view is kept in the activity's static
 * collectView field and the window in the activity, so each tap replaces the previous popup. The
 * popup's tap handler holds this listener to reach the activity.
 */
package unnamed;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.LocationQueryActivity;

public class LocationQueryMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final LocationQueryActivity activity;

    public LocationQueryMarkerClickListener(LocationQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        LocationQueryActivity.collectView = activity.getLayoutInflater().inflate(R.layout.locpopup, null);
        TextView info = (TextView) LocationQueryActivity.collectView
                .findViewById(R.id.detailloc);
        info.setText(LocationQueryActivity.getAddress(activity));
        //创建InfoWindow展示的view
        //创建InfoWindow的位置
        LatLng pt = marker.getPosition();
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        LocationQueryInfoWindowClickListener infoListener = new LocationQueryInfoWindowClickListener(this);
        // The window is saved in the activity before being shown, and the show call reads it back
        // from there.
        LocationQueryActivity.setInfoWindow(activity, new InfoWindow(BitmapDescriptorFactory.fromView(LocationQueryActivity.collectView), pt, -47, infoListener));

        //显示InfoWindow
        activity.baiduMap.showInfoWindow(LocationQueryActivity.getInfoWindow(activity));

        // Returning true consumes the tap.
        return true;
    }
}
