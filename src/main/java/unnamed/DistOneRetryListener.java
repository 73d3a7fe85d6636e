/*
 * Reloads ConnectionsDistOneActivity on a click, the same call DistOneRefreshListener makes, so a
 * retry repeats a normal reload.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistOneActivity;

public class DistOneRetryListener implements View.OnClickListener {
    private final ConnectionsDistOneActivity activity;

    public DistOneRetryListener(ConnectionsDistOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        activity.reload();
	}
}
