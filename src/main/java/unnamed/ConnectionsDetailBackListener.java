package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

/**
 * Closes the connections detail screen on a click by calling finish on the activity supplied at
 * construction.
 */
public class ConnectionsDetailBackListener implements View.OnClickListener {
	private final ConnectionsDetailActivity activity;

	public ConnectionsDetailBackListener(ConnectionsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
