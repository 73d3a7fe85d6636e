/*
 * Submit button handler for the comment dialog: it shows the activity's loading dialog, reads the
 * text and rating, and truncates the rating to an int, so 3.5 stars becomes 3. It passes them to
 * submitFor with 0 as the last argument, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ralreno.business.activity.MerchantCommentActivity;

public class CommentSubmitListener implements View.OnClickListener {

    final MerchantCommentActivity activity;

    final EditText editText;

    final RatingBar ratingBar;

    final Dialog dialog;

    public CommentSubmitListener(MerchantCommentActivity activity, EditText editText, RatingBar ratingBar, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.ratingBar = ratingBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MerchantCommentActivity.getLoadingDialog(activity).show();
        String comment = editText.getText().toString();
        int score = (int) ratingBar.getRating();
        MerchantCommentActivity.submitFor(activity, comment, score, 0);
        dialog.dismiss();
    }
}
