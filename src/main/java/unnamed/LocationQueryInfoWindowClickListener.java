/*
 * When the marker popup is tapped, shows the activity's address in a long toast and hides the
 * popup through the activity's map field. The activity is reached through the marker listener that
 * created this one.
 */
package unnamed;

import android.widget.Toast;

import com.baidu.mapapi.map.InfoWindow;
import com.ralreno.oncon.activity.LocationQueryActivity;

class LocationQueryInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final LocationQueryMarkerClickListener owner;

    LocationQueryInfoWindowClickListener(LocationQueryMarkerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick() {
        Toast.makeText(owner.activity, LocationQueryActivity.getAddress(owner.activity), Toast.LENGTH_LONG).show();
        owner.activity.baiduMap.hideInfoWindow();
    }
}
