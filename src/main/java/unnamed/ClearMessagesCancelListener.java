/*
 * Dialog button handler for FriendCircleMessageActivity that only dismisses the dialog, so the
 * message list and its store stay as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageActivity;

public class ClearMessagesCancelListener implements DialogInterface.OnClickListener {
    final FriendCircleMessageActivity activity;

    public ClearMessagesCancelListener(FriendCircleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
