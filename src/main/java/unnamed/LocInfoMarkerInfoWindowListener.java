/*
 * When the marker popup is tapped, shows the activity's current address as a long toast and hides
 * the popup. The activity is reached through the marker listener that created this one.
 */
package unnamed;

import android.widget.Toast;

import com.baidu.mapapi.map.InfoWindow;
import com.ralreno.oncon.activity.LocInfoActivity;

class LocInfoMarkerInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final LocInfoMarkerClickListener owner;

    LocInfoMarkerInfoWindowListener(LocInfoMarkerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick() {
        Toast.makeText(owner.activity, LocInfoActivity.getAddress(owner.activity), Toast.LENGTH_LONG).show();
        LocInfoActivity.getBaiduMap(owner.activity).hideInfoWindow();
    }
}
