package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.CommonRefreshListActivity;

/**
 * Click handler wired to the refresh-complete callback of the list screen.
 */
public class CommonRefreshReloadListener implements View.OnClickListener {
	private final CommonRefreshListActivity activity;

	public CommonRefreshReloadListener(CommonRefreshListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Stops the pull indicator and loads page one again.
		activity.onRefreshComplete();
	}
}
