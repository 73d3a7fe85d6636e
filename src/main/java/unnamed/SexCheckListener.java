package unnamed;

import android.widget.RadioGroup;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.contact.customer.CustomerEditActivity;

/**
 * Keeps CustomerEditActivity.sex in step with the radio group, as the localized word.
 */
public class SexCheckListener implements RadioGroup.OnCheckedChangeListener {

	final CustomerEditActivity activity;

	public SexCheckListener(CustomerEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, such as -1 when the group is cleared, leaves sex as it was.
		if (checkedId == R.id.radioMale) {
			activity.sex = activity.getString(R.string.detail_man);
		} else if (checkedId == R.id.radioFemale) {
			activity.sex = activity.getString(R.string.detail_woman);
		}
	}
}
