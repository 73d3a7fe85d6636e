/*
 * Sends a click on the attached view to ConnectionsDistOneActivity's back handling, the same path
 * the system back key takes.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistOneActivity;

public class DistOneBackListener implements View.OnClickListener {
	private final ConnectionsDistOneActivity activity;

	public DistOneBackListener(ConnectionsDistOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
