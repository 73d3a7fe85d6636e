/*
 * Dialog button handler that closes the dialog, then asks the system to call the stored number
 * through a tel: URI with ACTION_CALL.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ralreno.oncon.R;

class DialPhoneListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;
    final String number;

    DialPhoneListener(CallDialogHelper owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.number));
            this.owner.context.startActivity(intent);
        } catch (SecurityException e) {
            this.owner.showToast(R.string.no_right_tel);
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        }
    }
}
