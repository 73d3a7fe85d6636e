/*
 * Forwards a list-row click to the row's own listener by casting the row to SmsHistoryItemView,
 * attaching that view's listener and clicking it programmatically, so any other row type fails the
 * cast.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Description: 历史条列表项点击监听事件<br>
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryActivity activity;

    public HistoryItemClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        view.setOnClickListener(((SmsHistoryItemView) view).getListener());
        view.performClick();
    }
}
