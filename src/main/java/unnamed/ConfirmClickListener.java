/*
 * Positive-button listener for a confirmation dialog on EnterpriseEditActivity: it closes the
 * dialog and then asks the activity to delete the branch.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
	final EnterpriseEditActivity activity;

	public ConfirmClickListener(EnterpriseEditActivity enterpriseeditactivity) {
		super();
		activity = enterpriseeditactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.deleteBranch();

	}

}
