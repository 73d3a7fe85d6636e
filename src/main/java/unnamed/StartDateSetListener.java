/*
 * Shows the picked start date in the start-time label and stores it formatted. It does not compare
 * the date with the end date; EndDateSetListener does that comparison.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralreno.mas.activity.MsgHistoryActivity;

public class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	final MsgHistoryActivity activity;

	public StartDateSetListener(MsgHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
						  int dayOfMonth) {
		// monthOfYear is zero-based, so a picked 0 is shown as 1月.
		MsgHistoryActivity.getStartTimeView(activity).setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
		MsgHistoryActivity.setStartDate(activity, MsgHistoryActivity.formatDate(activity, year, monthOfYear+1, dayOfMonth));

	}

}
