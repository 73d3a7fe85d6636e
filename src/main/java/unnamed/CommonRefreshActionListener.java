/*
 * Forwards a click on the attached view to the refresh list activity's search bar toggle; the
 * listener keeps no other state.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.CommonRefreshListActivity;

public class CommonRefreshActionListener implements View.OnClickListener {
	private final CommonRefreshListActivity activity;

	public CommonRefreshActionListener(CommonRefreshListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleSearchBar();
	}
}
