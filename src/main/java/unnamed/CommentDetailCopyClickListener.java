/*
 * Dialog click handler that copies the text of a CommentDeailLayout's content view to the
 * clipboard, using the layout's host context, whichever item was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentDeailLayout;

public class CommentDetailCopyClickListener implements DialogInterface.OnClickListener {
    public CommentDetailCopyClickListener(CommentDeailLayout layout) {
        this.layout = layout;
    }

    final CommentDeailLayout layout;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardUtil.setText(CommentDeailLayout.getHostContext(layout), CommentDeailLayout.getContentText(layout).getText().toString());
    }
}
