/*
 * Positive-button handler of the send confirmation. It stops with a not-registered toast when
 * MessageApi.baseUrl is empty. Otherwise it stores the current session on the activity and
 * collects recipients as a comma-terminated list. Session, recipients, title, content and image
 * string are then passed to register on the activity's presenter, cast to SmsSendDialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.oncon.R;

/**
 * Description: 彩信发送<br>
 */
class MmsSendConfirmListener implements DialogInterface.OnClickListener {

    final MmsSendClickListener owner;

    MmsSendConfirmListener(MmsSendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (StringUtils2.isEmpty(MessageApi.baseUrl)) {
            owner.activity.toastToMessage(owner.activity
                    .getString(R.string.mas_no_register_tip));
            return;
        }
        // The session is fetched when the user confirms and kept on the activity, and the same
        // object is passed to register below.
        owner.activity.session = AccountManager
                .currentSession();

        String mobile = "";
        for (int i = 0; i < MMSActivity.mobileContainer.getChildCount(); i++) {
            View mobileView = MMSActivity.mobileContainer.getChildAt(i);
            if (mobileView != null) {
                String phoneNo = mobileView.getTag().toString();
                if (phoneNo != null) {
                    mobile += phoneNo + ",";
                }
            }
        }

        String title = owner.activity.titleEdit.getText().toString();
        String content = owner.activity.contentEdit.getText().toString();
        // Without a shared bitmap the image string stays empty. Otherwise the compressed bitmap
        // bytes are Base64-encoded with the DEFAULT flag, which inserts line breaks, and turned
        // into a String.
        String imgStr = "";
        if (MMSActivity.sharedBitmap != null) {
            byte[] imgByte = Base64.encode(MMSActivity.compressBitmapToBytes(MMSActivity.sharedBitmap), Base64.DEFAULT);
            imgStr = new String(imgByte);
            ((SmsSendDialog) owner.activity.presenter).register(
                    owner.activity.session, mobile, title, content,
                    imgStr, true);
        } else {
            ((SmsSendDialog) owner.activity.presenter).register(
                    owner.activity.session, mobile, title, content,
                    "", true);
        }
    }
}
