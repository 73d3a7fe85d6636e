/*
 * Dismisses the dialog, then sends an AttentionRequest queryOrder call with "0" and the current
 * account's id; UnfollowResultCallback handles the reply and closes the page on success.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/**
 * 取消关注，确认对话框，确认监听器
 */
public class UnfollowConfirmListener implements DialogInterface.OnClickListener {
	
	final PublicAccAttentionActivity activity;
	
	public UnfollowConfirmListener(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new AttentionRequest(this.activity, new UnfollowResultCallback(this)).queryOrder
		("0",PublicAccAttentionActivity.getAccount(this.activity).id);
	}

}
