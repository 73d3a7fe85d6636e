/*
 * Handles the load-more control. With no list loaded it starts a new search. Otherwise it only
 * toasts whether more rows are still arriving or all have been shown.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.HistoryActivity;
import com.ralreno.oncon.R;

/**
 * Description: 点击加载更多<br>
 */
public class HistoryLoadMoreListener implements View.OnClickListener {
    final HistoryActivity activity;

    public HistoryLoadMoreListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (HistoryActivity.getHistoryList(activity) == null) {
            activity.searchHistory();
        } else {
            // The item count minus one is compared with the total, e.g. 21 items and a total of 45
            // give 20 < 45, so the auto-load toast is shown.
            if (HistoryActivity.getListView(activity).getCount() - 1 < HistoryActivity.getTotalCount(activity)) {// 正在加载中
                activity.toastToMessage(R.string.sms_history_auto_load);
            } else {
                activity.toastToMessage(R.string.sms_history_over);
            }
        }
    }
}
