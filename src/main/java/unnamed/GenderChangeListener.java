/*
 * Records the gender chosen in the add screen's radio group: "1" for male, "0" for female. Other
 * ids leave sexValue as it was.
 */
package unnamed;

import android.widget.RadioGroup;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;

public class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {

	final EmployeeAddActivity activity;

	public GenderChangeListener(EmployeeAddActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radioMale) {
			this.activity.sexValue = "1";
		} else if (checkedId == R.id.radioFemale) {
			this.activity.sexValue = "0";
		}
	}

}
