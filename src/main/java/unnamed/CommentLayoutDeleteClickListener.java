/*
 * Does the same two-item dialog handling as for CommentDeailLayout, but on a CommentLayout: item 0
 * copies getContent to the clipboard, and item 1 passes the position and content to the listener's
 * onLike.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentLayout;

public class CommentLayoutDeleteClickListener implements DialogInterface.OnClickListener {
    public CommentLayoutDeleteClickListener(CommentLayout layout, int position, String content) {
        this.layout = layout;
        this.position = position;
        this.content = content;
    }

    final CommentLayout layout;
    final int position;
    final String content;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Here which is the dialog item index, and indexes other than 0 and 1 reach neither
        // branch.
        if (which == 0) {
            ClipboardUtil.setText(CommentLayout.getHostContext(layout), CommentLayout.getContent(layout));
        } else if (which == 1) {
            CommentLayout.getListener(layout).onLike(position, content);
        }

        ClipboardUtil.setText(CommentLayout.getHostContext(layout), CommentLayout.getContent(layout));
    }
}
