/*
 * Routes a click on the attached view to the connections list activity's back handling, the same
 * path the system back key takes.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsListActivity;

public class ConnectionsListBackListener implements View.OnClickListener {
	private final ConnectionsListActivity activity;

	public ConnectionsListBackListener(ConnectionsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
