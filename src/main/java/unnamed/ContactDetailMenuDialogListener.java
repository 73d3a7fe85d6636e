/*
 * Acts on the contact dialog's choice, using values[0] and values[1]. Index 0 adds a tip message
 * for values[1] and opens the IM message list with it. Index 1 starts a call through the
 * activity's callHelper with both values. Index 2 places a phone call to values[1]. Index 3 only
 * closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.ContactDetailActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public class ContactDetailMenuDialogListener implements DialogInterface.OnClickListener {
    final ContactDetailActivity.ContactHandler contact;
    final String[] values;
    final ContactDetailActivity activity;

    public ContactDetailMenuDialogListener(
            final ContactDetailActivity.ContactHandler contact,
            final String[] values,
            final ContactDetailActivity activity) {
        this.contact = contact;
        this.values = values;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // Cases 0 to 3 each dismiss the dialog before acting. Any other index hits default and
        // leaves it open.
        switch (position) {
            case 0:
                dialog.dismiss();
                // 转即时通讯接口、参数
                ChatSessionManager.getInstance().addTipMessage(
                            values[1],
                            activity.getString(R.string.sip_status_invalid_msg));
                Intent sipintent = new Intent(
                        activity,
                        IMMessageListActivity.class);
                sipintent.putExtra("data", values[1]);
                activity.startActivity(sipintent);
                break;
            case 1:
                dialog.dismiss();

                activity.callHelper.startCall(values[0], values[1]);

                break;
            case 2:
                dialog.dismiss();

                try {
                    // ACTION_CALL dials at once, e.g. values[1] "12345" gives the URI "tel:12345".
                    // A SecurityException shows the no_right_tel toast, and any other exception is
                    // only logged.
                    Intent intent = new Intent(
                            "android.intent.action.CALL",
                            Uri.parse("tel:" + values[1]));
                    activity.startActivity(intent);
                } catch (SecurityException sexception) {
                    activity.toastToMessage(R.string.no_right_tel);
                } catch (Exception exception) {
                    LogUtil.error(AppConstants.LOG_TAG, exception.getMessage(), exception);
                }
                break;
            case 3:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
