/*
 * Click listener that closes EnterpriseEditActivity by calling finish, without starting any delete
 * or save.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;

public class EnterpriseEditFinishClickListener implements View.OnClickListener {
	final EnterpriseEditActivity activity;

	public EnterpriseEditFinishClickListener(EnterpriseEditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
