/*
 * Click listener for the comment dialog's cancel button; it closes the dialog without submitting
 * anything or touching the comment list.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CommentDialogCancelListener implements View.OnClickListener{
    final CommentListFragment fragment;
    final Dialog dialog;
    CommentDialogCancelListener(CommentListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
