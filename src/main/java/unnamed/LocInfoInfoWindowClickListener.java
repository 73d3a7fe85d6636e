/*
 * When the popup over the user's own location is tapped, shows that location's address as a long
 * toast and hides the popup.
 */
package unnamed;

import android.widget.Toast;

import com.baidu.mapapi.map.InfoWindow;
import com.ralreno.oncon.activity.LocInfoActivity;

class LocInfoInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final LocInfoMyLocationClickListener owner;
    LocInfoInfoWindowClickListener(LocInfoMyLocationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick() {
        // Reads the activity and location held by the listener that created this one, so the toast
        // shows the address captured when the popup was built.
        Toast.makeText(owner.activity, owner.location.getAddrStr(), Toast.LENGTH_LONG).show();
        LocInfoActivity.getBaiduMap(owner.activity).hideInfoWindow();
    }
}
