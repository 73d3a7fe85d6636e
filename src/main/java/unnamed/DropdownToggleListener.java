/*
 * Shows the branch chooser of EnterpriseDeptAddActivity when clicked.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptAddActivity;

public class DropdownToggleListener implements View.OnClickListener {
	final EnterpriseDeptAddActivity activity;

	public DropdownToggleListener(
			EnterpriseDeptAddActivity enterprisedeptaddactivity) {
		super();
		activity = enterprisedeptaddactivity;

	}

	@Override
	public void onClick(View v) {
		// The isShowing check stops a repeated click from calling show on a dialog that is already
		// on screen.
		if (!activity.branchAdapter.isShowing())
			activity.branchAdapter.show();
	}
}
