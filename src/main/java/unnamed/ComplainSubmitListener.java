/*
 * Checks and starts a complaint submission. It needs typed detail text or at least one selected
 * reason, and it ignores clicks while a submission is running. It then hides the keyboard and
 * passes the joined reasons and the trimmed detail to the activity's submit routine.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.ComplainActivity;

public class ComplainSubmitListener implements View.OnClickListener {
	private final ComplainActivity activity;

	public ComplainSubmitListener(ComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The text is trimmed first, so an entry of only spaces counts as empty; the toast appears
		// only when that holds and no reason is selected.
		if (ComplainActivity.getOtherReasonEdit(activity).getText().toString().trim()
				.length() <= 0) {
			if (ComplainActivity.getSelectedReasons(activity).size() == 0) {
				Toast.makeText(activity,
						activity.getString(R.string.please_input_complain_reason),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (ComplainActivity.isSubmitting(activity)) {
			/* Submitting, do nothing */
			return;
		}

		activity.hideKeyboard(activity, ComplainActivity.getOtherReasonEdit(activity));

		String reason = "";
		if (ComplainActivity.getSelectedReasons(activity).size() > 0) {
			reason = reason + ComplainActivity.joinListOf(activity, ComplainActivity.getSelectedReasons(activity), ",");
		}
		String detail = ComplainActivity.getOtherReasonEdit(activity).getText().toString().trim();
		ComplainActivity.doSubmitComplaint(activity, reason, detail);
	}
}
