/*
 * Listener for the confirm button. It reads the typed text and the star rating, starts a
 * submission through the fragment with the anonymous flag fixed at 0, and then closes the dialog
 * at once without waiting for the result.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

class SubmitClickListener implements View.OnClickListener{
    final CommentListFragment fragment;
    final EditText contentEditText;
    final RatingBar ratingBar;
    final Dialog dialog;

    SubmitClickListener(CommentListFragment fragment, EditText contentEditText, RatingBar ratingBar, Dialog dialog) {
        this.fragment = fragment;
        this.contentEditText = contentEditText;
        this.ratingBar = ratingBar;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        String content = this.contentEditText.getText().toString();
        // The float rating is truncated, so 3.5 stars submits 3.
        int rating = (int) this.ratingBar.getRating();
        fragment.submitComment(content, rating, 0);
        dialog.dismiss();
    }
}
