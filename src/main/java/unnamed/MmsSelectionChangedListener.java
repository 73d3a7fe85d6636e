/*
 * Retitles the MMS editor after a recipient chip is clicked and keeps the same text in the
 * activity's selectionText.
 */
package unnamed;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.R;

/**
 * Description: 彩信接收人变化监听<br>
 */
public class MmsSelectionChangedListener implements CancleableTextView.AfterTVClickListener{
    final MMSActivity activity;

    public MmsSelectionChangedListener(MMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAfterTVClick() {
        // The shown count is one less than the container's current child count, e.g. three
        // children give 2.
        activity.selectionText = activity.getString(R.string.mas_message_selected)
                + (MMSActivity.mobileContainer.getChildCount() - 1)
                + activity.getString(R.string.mas_message_wei);
        activity.titleView.setTitle(activity.selectionText);
        activity.titleView.invalidate();
    }
}
