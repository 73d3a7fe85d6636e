package unnamed;

import android.widget.RadioGroup;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.contact.customer.CustomerAddActivity;

/**
 * A customer's sex is kept as the localized word (detail_man / detail_woman).
 */
public class SexCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	final CustomerAddActivity activity;

	public SexCheckedChangeListener(CustomerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, such as -1 when the group is cleared, leaves gender as it was.
		if (checkedId == R.id.radioMale) {
			activity.gender = activity.getString(R.string.detail_man);
		} else if (checkedId == R.id.radioFemale) {
			activity.gender = activity.getString(R.string.detail_woman);
		}
	}
}
