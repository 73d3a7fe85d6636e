/*
 * On a tap on the user's location dot, builds a popup showing the address of the location given at
 * construction and shows it at that location's coordinates. The popup view replaces the activity's
 * static root view, and the info window is stored in the activity before it is shown. Both fields
 * are package-visible so the popup's click listener can read the same activity and location.
 */
package unnamed;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.LocInfoActivity;

public class LocInfoMyLocationClickListener implements BaiduMap.OnMyLocationClickListener {
    final LocInfoActivity activity;
    /**
     * Fixed at construction, so the popup always shows this location. A newer location needs a new
     * listener.
     */
    final BDLocation location;
    public LocInfoMyLocationClickListener(LocInfoActivity activity, BDLocation location) {
        this.activity = activity;
        this.location = location;
    }


    @Override
    public boolean onMyLocationClick() {
        LocInfoActivity.rootView = activity.getLayoutInflater().inflate(R.layout.locpopup, null);
        TextView info = (TextView) LocInfoActivity.rootView
                .findViewById(R.id.detailloc);
        info.setText(location.getAddrStr());
        //创建InfoWindow展示的view
        //创建InfoWindow的位置
        LatLng pt = new LatLng(location.getLatitude(), location.getLongitude());
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        LocInfoInfoWindowClickListener infoListener = new LocInfoInfoWindowClickListener(this);
        LocInfoActivity.setInfoWindow(activity, new InfoWindow(BitmapDescriptorFactory.fromView(LocInfoActivity.rootView), pt, -47, infoListener));

        //显示InfoWindow
        LocInfoActivity.getBaiduMap(activity).showInfoWindow(LocInfoActivity.getInfoWindow(activity));

        // Returning true marks the tap as handled.
        return true;
    }
}
