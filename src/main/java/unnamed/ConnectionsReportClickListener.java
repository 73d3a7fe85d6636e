/*
 * Opens the complaint screen from the overflow menu's report entry and passes the viewed person's
 * mobile under the "mobile" extra. It reaches the activity through the owning menu listener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.connections.ComplainActivity;
import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

class ConnectionsReportClickListener implements View.OnClickListener {
	private final ConnectionsMoreClickListener owner;

	ConnectionsReportClickListener(ConnectionsMoreClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(owner.activity, ComplainActivity.class);
		intent.putExtra("mobile", ConnectionsDetailActivity.getMobile(owner.activity));
		owner.activity.startActivity(intent);
	}
}
