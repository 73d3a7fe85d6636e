/*
 * Sends a click on the attached view to EducationDetailActivity's back handling, the same path the
 * system back key takes by default.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.EducationDetailActivity;

public class EducationBackListener implements View.OnClickListener {
	private final EducationDetailActivity activity;

	public EducationBackListener(EducationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.onBackPressed();
	}
}
