/*
 * Click handler for a dialog button on the merchant comment screen that only dismisses the dialog
 * it was built with; the activity reference is stored but the click does not use it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ralreno.business.activity.MerchantCommentActivity;

public class CommentDialogDismissListener implements View.OnClickListener {

    final MerchantCommentActivity activity;

    final Dialog dialog;

    public CommentDialogDismissListener(MerchantCommentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
