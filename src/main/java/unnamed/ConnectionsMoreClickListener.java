/*
 * Builds and shows the detail screen's overflow popup. It adds a share-card entry only when the
 * person's isContactor is "1", then a report entry in every case.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

import java.util.LinkedList;

public class ConnectionsMoreClickListener implements View.OnClickListener {
    /**
     * This field is package-private so the share and report listeners can reach the activity
     * through this owner.
     */
    final ConnectionsDetailActivity activity;

    public ConnectionsMoreClickListener(ConnectionsDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		LinkedList<PopMenuItem> items = new LinkedList<>();
		// For example, isContactor "1" yields [share, report], while "0" or null yields just
		// [report]; a null value does not throw, because equals is called on the literal.
		if ("1".equals(ConnectionsDetailActivity.getPersonInfo(activity).isContactor)) {
		    String string = activity.getString(R.string.share_connections_card);
		    PopMenuItem item = new PopMenuItem(string, new ConnectionsShareClickListener(this));
		    items.add(item);
		}
		String string = activity.getString(R.string.report);
		PopMenuItem item = new PopMenuItem(string, new ConnectionsReportClickListener(this));
		items.add(item);
		ConnectionsDetailActivity.showPopMenu(activity, activity, view, items);
	}
}
