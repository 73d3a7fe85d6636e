/*
 * Opens the detail screen's menu on a click by passing the stored activity to the static openMenu
 * helper.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public class ConnectionsMenuClickListener implements View.OnClickListener {
    private final ConnectionsDetailActivity.DetailHandler holder;
    private final ConnectionsDetailActivity activity;

    public ConnectionsMenuClickListener(ConnectionsDetailActivity.DetailHandler holder, ConnectionsDetailActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        ConnectionsDetailActivity.openMenu(activity);
	}
}
