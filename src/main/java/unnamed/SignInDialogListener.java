/*
 * On any dialog button, which is ignored, clears the activity's fixed-location flag and then
 * starts the sign-in thread, so the thread runs with the flag already false.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.attence.SignInActivity;

public class SignInDialogListener implements DialogInterface.OnClickListener {

    final SignInActivity activity;

    public SignInDialogListener(SignInActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SignInActivity.setFixedLocation(activity, false);
		SignInActivity.triggerSignThread(activity);
	}
}
