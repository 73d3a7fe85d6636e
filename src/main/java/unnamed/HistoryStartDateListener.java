/*
 * Opens a date picker for the start of the history query range, pre-set to the activity's stored
 * year, month and day, and hands the picked date to HistoryStartDateSetListener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Description: 开始日期点击事件<br>
 */
public class HistoryStartDateListener implements View.OnClickListener {
    final HistoryActivity activity;

    public HistoryStartDateListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DatePickerDialog(activity, new HistoryStartDateSetListener(this), HistoryActivity.getYear(activity),
                HistoryActivity.getMonth(activity), HistoryActivity.getDay(activity)).show();
    }
}
