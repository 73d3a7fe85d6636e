/*
 * Dialog handler that resets the CommentDeailLayout listener and, when a real position was given,
 * calls onComment with that position and the stored content.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentDeailLayout;

public class CommentReplyClickListener implements DialogInterface.OnClickListener {
    public CommentReplyClickListener(CommentDeailLayout layout, int position, String content) {
        this.layout = layout;
        this.position = position;
        this.content = content;
    }

    final CommentDeailLayout layout;
    final int position;
    final String content;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommentDeailLayout.getListener(layout).onReset();
        // With position -1 the click only resets; any other value, e.g. 3, also calls onComment(3,
        // content).
        if (position != -1) {
            CommentDeailLayout.getListener(layout).onComment(position, content);
        }
    }
}
