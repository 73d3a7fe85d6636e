/*
 * Turns row actions from the list adapter into activity changes: it opens the comment bar, rebinds
 * the send button to the chosen row and receiver, forwards likes, and turns like toggles into
 * handler messages. It reaches the activity through the FriendCircleHandler that created it.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

class CommentActionListener implements FriendCircleActivity.ActionListener{
    final FriendCircleHandler handler;

    CommentActionListener(FriendCircleHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReset() {
        handler.activity.commentLayout.setVisibility(View.VISIBLE);
        FriendCircleActivity.getListView(handler.activity).clearFocus();
        handler.activity.commentEdit.requestFocus();
        handler.activity.commentEdit.setFocusable(true);
        handler.activity.commentEdit.setFocusableInTouchMode(true);
        // 延迟弹出软键盘
        handler.activity.handler.sendEmptyMessageDelayed(13, 100);
    }

    @Override
    public void onSelect(int position) {
        // A new CommentClickListener replaces the old one, so a send targets the last selected
        // row, here with an empty receiver.
        handler.activity.commentButton.setOnClickListener(handler.activity.new CommentClickListener(position, ""));
    }

    @Override
    public void onRangeChanged(int position, int state) {
        Message message = new Message();
        if (state == 0) {
            message.what = 15;
        } else if (state == 1) {
            message.what = 16;
        }
        message.obj = position;
        handler.activity.handler.sendMessage(message);
    }

    @Override
    public void onComment(int position, String receiver) {
        // A position of -1 leaves the current listener in place, so a send still targets the row
        // chosen before.
        if (position != -1) {
            handler.activity.commentButton.setOnClickListener(handler.activity.new CommentClickListener(position, receiver));
        }

    }

    @Override
    public void onLike(int position, String id) {
        handler.activity.likeDynamic(position, id);
    }

}
