/*
 * Closes the refresh list activity when the attached view is clicked, by calling finish on the
 * activity given at construction.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.CommonRefreshListActivity;

public class CommonRefreshFinishListener implements View.OnClickListener {
	private final CommonRefreshListActivity activity;

	public CommonRefreshFinishListener(CommonRefreshListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
