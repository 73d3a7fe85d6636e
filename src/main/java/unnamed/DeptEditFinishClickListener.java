/*
 * Click listener that closes EnterpriseDeptEditActivity by calling finish, without running any
 * save step.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptEditActivity;

public class DeptEditFinishClickListener implements View.OnClickListener {
	final EnterpriseDeptEditActivity activity;

	public DeptEditFinishClickListener(
			EnterpriseDeptEditActivity enterprisedepteditactivity) {
		super();
		activity = enterprisedepteditactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
