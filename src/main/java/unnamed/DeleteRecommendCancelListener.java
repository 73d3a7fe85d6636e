package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.attention.RecommendAttentionActivity;

/** Keeps the recommendations. */
public class DeleteRecommendCancelListener implements DialogInterface.OnClickListener {
    /**
     * Kept only to match the confirm listener's constructor; onClick does not use it.
     */
    final RecommendAttentionActivity activity;

    public DeleteRecommendCancelListener(RecommendAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling only closes the dialog; nothing is deleted or changed.
        dialog.dismiss();
    }
}
