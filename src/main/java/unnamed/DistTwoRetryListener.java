/*
 * Reloads ConnectionsDistTwoActivity on a click, the same call DistTwoRefreshListener makes, so a
 * retry repeats a normal reload.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistTwoActivity;

public class DistTwoRetryListener implements View.OnClickListener {
	private final ConnectionsDistTwoActivity activity;

	public DistTwoRetryListener(ConnectionsDistTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
        activity.reload();
    }
}
