/*
 * Receives the picked end date and writes it into the end-time view as year-month-day. It then
 * resets the activity's paging state, so the following search begins again at page 0.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Description: 获取日期点击监听<br>
 */
class HistoryEndDateSetListener implements DatePickerDialog.OnDateSetListener{
    final HistoryEndDateListener owner;

    HistoryEndDateSetListener(HistoryEndDateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        String sday = dayOfMonth + "";
        // DatePicker months are zero-based, so one is added, and single digits get a leading zero,
        // e.g. month index 2 and day 5 become "03" and "05".
        String smonth = monthOfYear + 1 + "";
        if (monthOfYear + 1 < 10) {
            smonth = "0" + (monthOfYear + 1);
        }
        if (dayOfMonth < 10) {
            sday = "0" + dayOfMonth;
        }
        HistoryActivity.getEndTimeView(owner.activity).setText(year + "-" + smonth + "-"
                + sday);// 设置日期的显示

        // Dropping the list makes HistoryLoadMoreListener start a fresh search instead of
        // reporting progress, and the zeroed counters put 0 in the title.
        if (HistoryActivity.getHistoryList(owner.activity) != null) {
            HistoryActivity.getHistoryList(owner.activity).clear();
            HistoryActivity.setHistoryList(owner.activity, null);
        }
        HistoryActivity.setPageNo(owner.activity, 0);
        HistoryActivity.setRequestCount(owner.activity, 0);
        HistoryActivity.setTotalCount(owner.activity, 0);
        owner.activity.updateTitle(HistoryActivity.getTotalCount(owner.activity));
    }
}
