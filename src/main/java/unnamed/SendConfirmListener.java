/*
 * Runs the send once the user confirms. It shows a toast and stops when MessageApi.baseUrl is
 * empty. Otherwise it collects every number tag from the shared mobileContainer into one
 * comma-joined list. That list goes to the presenter's register call with the session, title,
 * content and an optional Base64 image.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.activity.MMSPreviewActivity;
import com.ralreno.oncon.R;

class SendConfirmListener implements DialogInterface.OnClickListener {

	final PreviewSendClickListener owner;

	SendConfirmListener(PreviewSendClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (StringUtils2.isEmpty(MessageApi.baseUrl)) {
			owner.activity.toastToMessage(owner.activity.getString(R.string.mas_no_register_tip));
		} else {
			// The session is set from AccountManager just before register reads it back.
			MMSPreviewActivity.setSession(owner.activity,
					AccountManager.getInstance());
			// Each tag gets a trailing comma, so tags 138 and 139 give "138,139,". Null children
			// are skipped.
			String mobileList = "";
			for (int i = 0; i < MMSActivity.mobileContainer.getChildCount(); i++) {
				View view = MMSActivity.mobileContainer.getChildAt(i);
				if (view == null) {
					continue;
				}
				String tag = view.getTag().toString();
				if (tag != null) {
					mobileList = mobileList + tag +",";
				}
			}
			if (MMSPreviewActivity.getPreviewBitmap(owner.activity) != null) {
				// MMSActivity compresses the bitmap, and Base64 DEFAULT flags wrap the encoded
				// text with line breaks before it becomes a String.
				byte[] bitmapBytes = Base64.encode(MMSActivity.compressBitmapToBytes(MMSPreviewActivity.getPreviewBitmap(owner.activity)), Base64.DEFAULT);
				((SmsSendDialog)owner.activity.presenter).register(
						MMSPreviewActivity.getSession(owner.activity), mobileList,
						MMSPreviewActivity.getTitle(owner.activity), MMSPreviewActivity.getContent(owner.activity), new String(bitmapBytes), true);
			} else {
				((SmsSendDialog)owner.activity.presenter).register(
						MMSPreviewActivity.getSession(owner.activity), mobileList,
						MMSPreviewActivity.getTitle(owner.activity), MMSPreviewActivity.getContent(owner.activity), "", true);
			}
		}
	}

}
