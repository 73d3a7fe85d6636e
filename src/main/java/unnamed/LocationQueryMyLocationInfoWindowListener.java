/*
 * When the location popup is tapped, shows the captured location's address in a long toast and
 * hides the popup. The activity is reached through the chain of listeners that created this one.
 */
package unnamed;

import android.widget.Toast;

import com.baidu.mapapi.map.InfoWindow;

class LocationQueryMyLocationInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final LocationQueryMyLocationClickListener owner;
    LocationQueryMyLocationInfoWindowListener(LocationQueryMyLocationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick() {
        Toast.makeText(owner.outer.activity, owner.location.getAddrStr(), Toast.LENGTH_LONG).show();
        owner.outer.activity.baiduMap.hideInfoWindow();
    }
}
