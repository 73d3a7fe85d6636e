/*
 * Reloads ConnectionsDistOneActivity on a click; DistOneRetryListener calls the same reload
 * method, so both buttons act alike.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistOneActivity;

public class DistOneRefreshListener implements View.OnClickListener {
    private final ConnectionsDistOneActivity activity;

    public DistOneRefreshListener(ConnectionsDistOneActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.reload();
	}
}
