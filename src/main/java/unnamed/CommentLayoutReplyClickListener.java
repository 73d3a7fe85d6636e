/*
 * Dialog handler that starts a reply on a CommentLayout: it resets the layout listener, then calls
 * onComment with the stored position and content, whichever item was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentLayout;

public class CommentLayoutReplyClickListener implements DialogInterface.OnClickListener {
    public CommentLayoutReplyClickListener(CommentLayout layout, int position, String content) {
        this.layout = layout;
        this.position = position;
        this.content = content;
    }

    final CommentLayout layout;
    final int position;
    final String content;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike CommentReplyClickListener, this one does not check the position for -1.
        CommentLayout.getListener(layout).onReset();
        CommentLayout.getListener(layout).onComment(position, content);
    }
}
