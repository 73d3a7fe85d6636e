/*
 * Opens the detail screen for a tapped connection row, passing the level this listener was built
 * with and the connectionsList entry at the tapped position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.connections.CommonRefreshListActivity;
import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public class ConnectionItemClickListener implements AdapterView.OnItemClickListener {
	private final CommonRefreshListActivity activity;
	private final int level;

	public ConnectionItemClickListener(CommonRefreshListActivity activity, int level) {
		this.activity = activity;
		this.level = level;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Intent intent = new Intent(activity, ConnectionsDetailActivity.class);
		intent.putExtra("level", level);
		// The adapter position is used directly as the list index, so the row order must match the
		// order of connectionsList.
		intent.putExtra("connection_info", activity.connectionsList.get(position));
		activity.startActivity(intent);
	}
}
