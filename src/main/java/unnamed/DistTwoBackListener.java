/*
 * Sends a click on the attached view to ConnectionsDistTwoActivity's back handling, which the
 * system back key also triggers by default.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistTwoActivity;

public class DistTwoBackListener implements View.OnClickListener {
    private final ConnectionsDistTwoActivity activity;

    public DistTwoBackListener(ConnectionsDistTwoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View arg0) {
        activity.onBackPressed();
    }
}
