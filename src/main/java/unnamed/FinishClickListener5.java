package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

/**
 * Dialog button listener that closes the whole activity, not just the dialog.
 */
public class FinishClickListener5 implements DialogInterface.OnClickListener {
    final FriendCircleSendTxtActivity activity;

    public FinishClickListener5(FriendCircleSendTxtActivity friendcirclesendtxtactivity) {
        activity = friendcirclesendtxtactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }
}
