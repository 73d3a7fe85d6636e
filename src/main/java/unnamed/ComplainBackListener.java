/*
 * Routes a click on the attached view to the complaint activity's back handling, the same path the
 * system back key takes.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ComplainActivity;

public class ComplainBackListener implements View.OnClickListener {
	private final ComplainActivity activity;

	public ComplainBackListener(ComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
