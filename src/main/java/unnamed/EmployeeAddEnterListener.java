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
		// Only a real key event with key code 66 adds; soft-keyboard actions with a null event are
		// ignored.
		if (key != null && key.getKeyCode() == 66) {
			this.activity.addEmployee();
			return true;
		}
		return false;
	}

}
