/*
 * Negative button of the detail screen's delete prompt. It only dismisses the dialog, so the
 * dynamic stays in place.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public class DetailDialogDismissListener implements DialogInterface.OnClickListener {
    final FriendCircleMessageDetailActivity.DeleteClickListener parent;

    public DetailDialogDismissListener(FriendCircleMessageDetailActivity.DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
