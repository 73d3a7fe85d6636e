/*
 * Dismisses the dialog and does nothing else, so the intercom activity is left unchanged when this
 * button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMIntercomActivity;

public class IntercomExitCancelListener implements DialogInterface.OnClickListener {

    final IMIntercomActivity activity;

    public IntercomExitCancelListener(IMIntercomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
