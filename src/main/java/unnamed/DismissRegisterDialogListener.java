/*
 * Dialog button listener created for a RegisterTask; it simply dismisses the clicked dialog and
 * does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity1;

public class DismissRegisterDialogListener implements DialogInterface.OnClickListener {

	public DismissRegisterDialogListener(RegisterActivity1.RegisterTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

    final RegisterActivity1.RegisterTask task;
}
