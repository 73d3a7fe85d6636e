/*
 * Opens a date picker for the end of the history query range, pre-set to the activity's stored
 * year, month and day, and hands the picked date to HistoryEndDateSetListener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Description: 结束日期点击监听事件<br>
 */
public class HistoryEndDateListener implements View.OnClickListener {
    final HistoryActivity activity;

    public HistoryEndDateListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DatePickerDialog(activity, new HistoryEndDateSetListener(this),
                HistoryActivity.getYear(activity), HistoryActivity.getMonth(activity), HistoryActivity.getDay(activity)).show();
    }
}
