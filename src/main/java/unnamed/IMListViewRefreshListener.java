/*
 * Pull-to-refresh callback that makes the fragment's threadList refresh itself when IMListView
 * reports a refresh.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMListView;

class IMListViewRefreshListener implements IMListView.OnRefreshListener {

	final ImThreadListFragment owner;

	IMListViewRefreshListener(ImThreadListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.threadList.refresh();
	}
}
