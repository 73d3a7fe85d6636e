/*
 * Stores the tapped row's choice in the activity config's third setting, then asks the activity to
 * apply that config.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public class ItemClickThirdListener implements AdapterView.OnItemClickListener {
    final PrivateConfigActivity activity;

    public ItemClickThirdListener(PrivateConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions start at zero, so tapping row 0 stores "1" and row 4 stores "5".
        PrivateConfigActivity.getConfig(activity).thirdSetting = String.valueOf(position + 1);
        PrivateConfigActivity.updateConfig(activity, PrivateConfigActivity.getConfig(activity));
    }
}
