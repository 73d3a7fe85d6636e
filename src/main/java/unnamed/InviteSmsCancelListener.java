/*
 * Cancel handler for a dialog that only dismisses the dialog, leaving the screen and the invitee
 * list unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class InviteSmsCancelListener implements DialogInterface.OnClickListener {

    final IMGroupSettingActivity activity;

    public InviteSmsCancelListener(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
