/*
 * Dialog button handler for the detail screen. It copies the text given at construction to the
 * clipboard through ClipboardUtil and makes no dismiss call of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public class DetailDialogListener implements DialogInterface.OnClickListener {
    final FriendCircleMessageDetailActivity activity;
    final String text;

    public DetailDialogListener(FriendCircleMessageDetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardUtil.setText(this.activity, this.text);
    }
}
