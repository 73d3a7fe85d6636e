package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;

public class EmployeeAddEnterListener implements TextView.OnEditorActionListener {

	final EmployeeAddActivity activity;

	public EmployeeAddEnterListener(EmployeeAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
		// Only a real Enter key event adds; soft-keyboard actions with a null event are
		// ignored.
		if (key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			this.activity.addEmployee();
			return true;
		}
		return false;
	}

}
