/*
 * Answers a two-item comment dialog on a CommentDeailLayout: item 0 copies the content view's text
 * to the clipboard, and item 1 hands the stored position and content to the layout listener's
 * onLike.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentDeailLayout;

public class CommentDeleteClickListener implements DialogInterface.OnClickListener {
    /**
     * The position and content are kept only to pass on to onLike.
     */
    public CommentDeleteClickListener(CommentDeailLayout layout, int position, String content) {
        this.layout = layout;
        this.position = position;
        this.content = content;
    }

    final CommentDeailLayout layout;
    final int position;
    final String content;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Here which is the dialog item index, and other indexes skip both branches.
        if (which == 0) {
            ClipboardUtil.setText(CommentDeailLayout.getHostContext(layout), CommentDeailLayout.getContentText(layout).getText().toString());
        } else if (which == 1) {
            CommentDeailLayout.getListener(layout).onLike(position, content);
        }

        ClipboardUtil.setText(CommentDeailLayout.getHostContext(layout), CommentDeailLayout.getContentText(layout).getText().toString());
    }
}
