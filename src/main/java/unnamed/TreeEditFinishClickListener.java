package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

/**
 * Closes the tree screen.
 */
public class TreeEditFinishClickListener implements View.OnClickListener {
	final EnterpriseEditTreeActivity activity;

	public TreeEditFinishClickListener(EnterpriseEditTreeActivity enterpriseedittreeactivity) {
		super();
		activity = enterpriseedittreeactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
