/*
 * Stores the picked end date on the history screen. It shows that date in the end-time label only
 * when it is not earlier than the stored start date; otherwise it shows a toast.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.ralreno.mas.activity.MsgHistoryActivity;

public class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	final MsgHistoryActivity activity;

	public EndDateSetListener(MsgHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
						  int dayOfMonth) {
		// DatePicker months are zero-based, so January arrives as 0 and is formatted as 1. The end
		// date is stored even when the check below rejects it.
		MsgHistoryActivity.setEndDate(activity, MsgHistoryActivity.formatDate(activity, year, monthOfYear+1, dayOfMonth));
		if(MsgHistoryActivity.getEndDate(activity).compareTo(MsgHistoryActivity.getStartDate(activity)) < 0){
			Toast.makeText(activity, "结束时间必须晚于开始时间", Toast.LENGTH_LONG).show();
		}else{
			MsgHistoryActivity.getEndTimeView(activity).setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
		}

	}

}
