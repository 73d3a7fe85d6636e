/*
 * Dialog click handler that copies the visible text of a CommentDeailLayout's content view to the
 * clipboard through ClipboardUtil, whichever dialog item was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentDeailLayout;

public class CommentCopyClickListener implements DialogInterface.OnClickListener {

    public CommentCopyClickListener(CommentDeailLayout layout) {
        this.layout = layout;
    }
    final CommentDeailLayout layout;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardUtil.setText(CommentDeailLayout.getHostContext(layout), CommentDeailLayout.getContentText(layout).getText().toString());
    }
}
