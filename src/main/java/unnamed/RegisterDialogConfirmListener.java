/*
 * Confirm button of a registration dialog: it records the register-confirm analytics event with
 * the application context, then dismisses the dialog, and takes no further step.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity1;

public class RegisterDialogConfirmListener implements DialogInterface.OnClickListener {
	public RegisterDialogConfirmListener(RegisterActivity1 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//收集填写注册信息，确定按钮总次数
		Analytics.recordEvent(activity.getApplicationContext(), EventIds.REGISTER_CONFIRM, null, null);
		dialog.dismiss();
	}

	final RegisterActivity1 activity;
}
