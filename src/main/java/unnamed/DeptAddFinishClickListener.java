/*
 * Click listener that closes EnterpriseDeptAddActivity by calling finish, without running any save
 * step.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptAddActivity;

public class DeptAddFinishClickListener implements View.OnClickListener {
	final EnterpriseDeptAddActivity activity;

	public DeptAddFinishClickListener(EnterpriseDeptAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
