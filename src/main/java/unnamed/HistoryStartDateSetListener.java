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
        String smonth = monthOfYear + 1 + "";
        String sday = dayOfMonth + "";
        if (monthOfYear + 1 < 10) {
            smonth = "0" + (monthOfYear + 1);
        }
        if (dayOfMonth < 10) {
            sday = "0" + dayOfMonth;
        }
        owner.activity.startDate.setText(year + "-" + smonth + "-"
                + sday);// 设置日期的显示
        // A new date drops the loaded records and resets paging and counts, so the next query
        // starts from page 0.
        if (owner.activity.recordList != null) {
            owner.activity.recordList.clear();
            owner.activity.recordList = null;
        }
        owner.activity.pageNo = 0;
        owner.activity.dataCount = 0;
        owner.activity.totalCount = 0;
        owner.activity.refreshCount(owner.activity.totalCount);
    }
}
