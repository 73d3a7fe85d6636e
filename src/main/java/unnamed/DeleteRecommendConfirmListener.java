package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.activity.attention.RecommendAttentionActivity;
import com.ralreno.rhtx.R;

/** Confirms emptying the recommendations: they are deleted and the list shows none. */
public class DeleteRecommendConfirmListener implements DialogInterface.OnClickListener {
    final RecommendAttentionActivity activity;

    public DeleteRecommendConfirmListener(RecommendAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Stored recommendations are deleted first, then the in-memory list is emptied so the
        // screen matches the data.
        activity.attentionData.deleteRecommends(activity.currentUserId);
        activity.recommendList.clear();
        // The adapter may not exist yet; the list is cleared either way.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        View noData = activity.findViewById(R.id.ra_nodata);
        // The empty-state view is shown only if that id resolves to a TextView in this layout.
        if (noData instanceof TextView) {
            noData.setVisibility(View.VISIBLE);
        }
    }
}
