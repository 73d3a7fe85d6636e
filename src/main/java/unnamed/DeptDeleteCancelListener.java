/*
 * Dialog button listener for EnterpriseEditActivity that only cancels its dialog; the activity
 * reference it keeps is not used on click.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;

public class DeptDeleteCancelListener implements DialogInterface.OnClickListener {
	final EnterpriseEditActivity activity;

	public DeptDeleteCancelListener(EnterpriseEditActivity enterpriseeditactivity) {
		super();
		activity = enterpriseeditactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}
