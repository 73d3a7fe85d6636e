/*
 * Finishes EnterpriseEditTreeActivity whenever the dialog it is attached to is cancelled, so
 * backing out of that dialog also closes the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class CancelFinishListener implements DialogInterface.OnCancelListener {

	final EnterpriseEditTreeActivity activity;

	public CancelFinishListener(EnterpriseEditTreeActivity enterpriseedittreeactivity) {
		super();
		activity = enterpriseedittreeactivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
