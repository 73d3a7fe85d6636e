/*
 * Reloads ConnectionsDistTwoActivity on a click; DistTwoRetryListener makes the same reload call,
 * so both buttons act alike.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistTwoActivity;

public class DistTwoRefreshListener implements View.OnClickListener {
	private final ConnectionsDistTwoActivity activity;

	public DistTwoRefreshListener(ConnectionsDistTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
        activity.reload();
    }
}
