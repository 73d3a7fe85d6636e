/*
 * Receives an employee's labels, caches them by employee id, then shows them on the detail screen.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;
import com.ralreno.oncon.application.MyApplication;

public class EmployeeDetailListener implements EmployeeInfoPresenter.InfoListener {

	final EmployeeDetailActivity activity;

	public EmployeeDetailListener(EmployeeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoLoaded(String labels, String empId) {
		MyApplication.getInstance().labelCache.putLabels(empId, labels);

		// labels must not be null. An empty string hides the row with INVISIBLE, which keeps its
		// space in the layout.
		if (!labels.equals("")) {
			this.activity.labelLayout.setVisibility(View.VISIBLE);
			EmployeeDetailActivity.getLabelText(this.activity).setText(labels);
		} else {
			this.activity.labelLayout.setVisibility(View.INVISIBLE);
		}
	}
}
