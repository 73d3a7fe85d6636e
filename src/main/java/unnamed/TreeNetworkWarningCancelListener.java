/*
 * Button listener for EnterpriseEditTreeActivity that only calls cancel on its dialog. Any
 * OnCancelListener on that dialog, such as one that finishes the activity, then runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class TreeNetworkWarningCancelListener implements DialogInterface.OnClickListener {
	final EnterpriseEditTreeActivity activity;

	public TreeNetworkWarningCancelListener(EnterpriseEditTreeActivity enterpriseedittreeactivity) {
		super();
		activity = enterpriseedittreeactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}
