/*
 * Records the gender chosen in the edit screen's radio group as "1" for male or "0" for female.
 * Any other id leaves sexValue unchanged.
 */
package unnamed;

import android.widget.RadioGroup;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

public class EditGenderChangeListener implements RadioGroup.OnCheckedChangeListener {
	final EmployeeEditActivity activity;

	public EditGenderChangeListener(EmployeeEditActivity activity) {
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
