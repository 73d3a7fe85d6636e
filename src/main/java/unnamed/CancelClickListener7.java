package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;

/**
 * Dialog button that only closes the dialog; the held activity is not used.
 */
public class CancelClickListener7 implements DialogInterface.OnClickListener {
	final EnterpriseEditActivity activity;

	public CancelClickListener7(EnterpriseEditActivity enterpriseeditactivity) {
		super();
		activity = enterpriseeditactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}
