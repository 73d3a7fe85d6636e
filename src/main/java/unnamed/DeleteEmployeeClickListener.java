/*
 * Starts deletion of the employee open in the edit screen. It refuses the enterprise's creator;
 * for anyone else it asks for confirmation before ConfirmDeleteListener deletes.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class DeleteEmployeeClickListener implements View.OnClickListener {
	final EmployeeEditActivity activity;

	public DeleteEmployeeClickListener(EmployeeEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// The network check comes first, so offline taps never reach the creator test or the
		// dialog. That test needs currentEnterprise already set.
		if (EmployeeEditActivity.getNetworkChecker(this.activity).isConnected()) {
			// The enterprise's creator cannot be deleted
			if (EnterpriseEditTreeActivity.currentEnterprise.creator
					.equals(this.activity.employee.mobile)) {
				this.activity
						.toastToMessage(R.string.enter_error_delete_creator);
			} else {
				// Nothing is deleted here: the positive button calls deleteEmployee and the
				// negative one only cancels.
				new AlertDialog.Builder(this.activity)
						.setTitle(this.activity.getString(R.string.memo))
						.setMessage(
								this.activity
										.getString(R.string.enter_delemp_confirm))
						.setPositiveButton(
								this.activity.getString(R.string.confirm),
								new ConfirmDeleteListener(this))
						.setNegativeButton(
								this.activity.getString(R.string.cancel),
								new CancelDeleteListener(this)).show();
			}
		} else {
			this.activity
					.toastToMessage(R.string.im_warning_network_check);
		}
	}
}
