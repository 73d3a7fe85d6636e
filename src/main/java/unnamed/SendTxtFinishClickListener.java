/*
 * Dialog button handler that closes the send-text activity by calling finish().
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public class SendTxtFinishClickListener implements DialogInterface.OnClickListener {
    final FriendCircleSendTxtActivity activity;

    public SendTxtFinishClickListener(FriendCircleSendTxtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.finish();
    }
}
