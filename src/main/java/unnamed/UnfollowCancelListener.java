/*
 * Only dismisses the dialog it is attached to, so choosing this button leaves the account and the
 * page unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/**
 * 关闭对话框监听器
 */
public class UnfollowCancelListener implements DialogInterface.OnClickListener {
	
	final PublicAccAttentionActivity activity;
	
	public UnfollowCancelListener(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
