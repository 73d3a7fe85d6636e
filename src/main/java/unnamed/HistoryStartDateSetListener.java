/*
 * Receives the picked start date and writes it into the start-time view as year-month-day. It then
 * resets the activity's paging state, so the following search begins again at page 0.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Description: 获取网年月点击监听<br>
 */
class HistoryStartDateSetListener implements DatePickerDialog.OnDateSetListener {

    final HistoryStartDateListener owner;

    HistoryStartDateSetListener(HistoryStartDateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // DatePicker months are zero-based, so one is added, and single digits are zero-padded,
        // e.g. month index 8 and day 7 become "09" and "07".
        String smonth = monthOfYear + 1 + "";
        String sday = dayOfMonth + "";
        if (monthOfYear + 1 < 10) {
            smonth = "0" + (monthOfYear + 1);
        }
        if (dayOfMonth < 10) {
            sday = "0" + dayOfMonth;
        }
        HistoryActivity.getStartTimeView(owner.activity).setText(year + "-" + smonth + "-"
                + sday);// 设置日期的显示
        // Nulling the list makes HistoryLoadMoreListener run a fresh search, and the page, page
        // size and total are zeroed so the title shows 0.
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
