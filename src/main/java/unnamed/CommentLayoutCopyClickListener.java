/*
 * Dialog click handler that copies the content of a CommentLayout to the clipboard with the
 * layout's host context, whichever dialog item was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentLayout;

public class CommentLayoutCopyClickListener implements DialogInterface.OnClickListener {
    public CommentLayoutCopyClickListener(CommentLayout layout) {
        this.layout = layout;
    }

    final CommentLayout layout;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardUtil.setText(CommentLayout.getHostContext(layout), CommentLayout.getContent(layout));
    }
}
