/*
 * A Runnable that calls the list activity's loadData when run, so the load can go to anything that
 * accepts a Runnable.
 */
package unnamed;

import com.ralreno.oncon.activity.connections.CommonRefreshListActivity;

public class CommonRefreshLoadTask implements Runnable {
	private final CommonRefreshListActivity activity;

	public CommonRefreshLoadTask(CommonRefreshListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadData();
	}
}
