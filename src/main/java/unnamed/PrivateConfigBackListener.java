/*
 * Leaves the private config screen on a tap by running the activity's own back-press handling, as
 * the Back key would.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public class PrivateConfigBackListener implements View.OnClickListener {
    final PrivateConfigActivity activity;

    public PrivateConfigBackListener(PrivateConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
