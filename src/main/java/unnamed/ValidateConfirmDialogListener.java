/*
 * Dialog button for a finished registration. It closes the dialog, sends a broadcast with a fixed
 * action through the application context, opens the screen from BroadcastHelper and finishes the
 * activity.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;
import com.ralreno.oncon.application.MyApplication;

public class ValidateConfirmDialogListener implements DialogInterface.OnClickListener {

    final EnterpriseValidateActivity.RegisterTask owner;

    public ValidateConfirmDialogListener(EnterpriseValidateActivity.RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent i = new Intent("ONCON_MYCOMMANY_CHANGEED");
        // The broadcast goes through an immutable PendingIntent with request code 0.
        PendingIntent myPI = PendingIntent.getBroadcast(MyApplication.getInstance()
                , 0, i, PendingIntent.FLAG_IMMUTABLE);
        // Any failure to send, such as a cancelled PendingIntent, is caught and ignored, so
        // navigation still happens.
        try {
            myPI.send();
        } catch (Exception e) {
        }

        Intent intent = BroadcastHelper.createIntent(owner.activity);
        // The extra tells the started screen to switch to the AppCentre target.
        intent.putExtra("ActivityWillSwitch", AppConstants.SwitchTarget.AppCentre);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
