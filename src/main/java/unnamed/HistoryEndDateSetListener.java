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
        String smonth = monthOfYear + 1 + "";
        if (monthOfYear + 1 < 10) {
            smonth = "0" + (monthOfYear + 1);
        }
        if (dayOfMonth < 10) {
            sday = "0" + dayOfMonth;
        }
        owner.activity.endDate.setText(year + "-" + smonth + "-"
                + sday);// 设置日期的显示

        // Changing the end date clears records and resets paging and counts like a start date
        // change.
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
