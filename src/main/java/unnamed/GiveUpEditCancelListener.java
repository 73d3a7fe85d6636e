/*
 * Dialog button handler that only cancels the dialog, leaving the send-text activity and its edit
 * state as they are.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public class GiveUpEditCancelListener implements DialogInterface.OnClickListener {
    final FriendCircleSendTxtActivity activity;

    public GiveUpEditCancelListener(FriendCircleSendTxtActivity friendcirclesendtxtactivity) {
        activity = friendcirclesendtxtactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
