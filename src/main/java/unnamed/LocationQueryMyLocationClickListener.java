/*
 * On a tap on the user's location dot, shows a popup at the latitude and longitude of the location
 * captured at construction, with that location's address. The activity is reached through the
 * outer location listener, and its activity supplies the inflater, the stored info window and the
 * map. The popup's tap handler holds this listener and reads the same location again.
 */
package unnamed;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.LocationQueryActivity;

public class LocationQueryMyLocationClickListener implements BaiduMap.OnMyLocationClickListener {
    final LocationQueryActivity.BaiduLocationListener outer;
    /**
     * Captured once, so the popup and its toast both show this location even if a newer one
     * arrives later.
     */
    final BDLocation location;
    public LocationQueryMyLocationClickListener(LocationQueryActivity.BaiduLocationListener outerListener, BDLocation location) {
        this.outer = outerListener;
        this.location = location;
    }


    @Override
    public boolean onMyLocationClick() {
        LocationQueryActivity.collectView = outer.activity.getLayoutInflater().inflate(R.layout.locpopup, null);
        TextView info = (TextView) LocationQueryActivity.collectView
                .findViewById(R.id.detailloc);
        info.setText(location.getAddrStr());
        //创建InfoWindow展示的view
        //创建InfoWindow的位置
        LatLng pt = new LatLng(location.getLatitude(), location.getLongitude());
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        LocationQueryMyLocationInfoWindowListener infoListener = new LocationQueryMyLocationInfoWindowListener(this);
        // The new window replaces any window the activity held before, and the show call reads it
        // back from the activity.
        LocationQueryActivity.setInfoWindow(outer.activity, new InfoWindow(BitmapDescriptorFactory.fromView(LocationQueryActivity.collectView), pt, -47, infoListener));

        //显示InfoWindow
        outer.activity.baiduMap.showInfoWindow(LocationQueryActivity.getInfoWindow(outer.activity));

        // Returning true marks the tap as handled.
        return true;
    }
}
