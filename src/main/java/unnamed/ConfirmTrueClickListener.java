/*
 * Dialog button handler that closes the dialog and then calls IMNewMessageActivity.sendToNumber
 * for the stored number with the flag true; ConfirmFalseClickListener makes the same call with
 * false.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMNewMessageActivity;

public class ConfirmTrueClickListener implements DialogInterface.OnClickListener {
    final IMNewMessageActivity activity;
    final String number;

    public ConfirmTrueClickListener(IMNewMessageActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        IMNewMessageActivity.sendToNumber(activity, number, true);
    }
}
