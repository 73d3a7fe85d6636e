/*
 * Positive button of the detail screen's delete prompt. It closes the dialog, then asks the
 * activity to delete the dynamic whose feed id the parent DeleteClickListener holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public class DetailDeleteDialogListener implements DialogInterface.OnClickListener {

	final FriendCircleMessageDetailActivity.DeleteClickListener parent;

	public DetailDeleteDialogListener(FriendCircleMessageDetailActivity.DeleteClickListener listener) {
		this.parent = listener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		this.parent.activity.deleteDynamic(FriendCircleMessageDetailActivity.DeleteClickListener.getFeedId(this.parent));
	}
}
