/*
 * Opens the edit screen for the employee shown on the detail screen, passing it under the
 * employee_key extra. The detail screen stays open.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

public class EditEmployeeClickListener implements View.OnClickListener {

	final EmployeeDetailActivity activity;

	public EditEmployeeClickListener(EmployeeDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.activity, EmployeeEditActivity.class);
		intent.putExtra("employee_key", this.activity.employee);
		this.activity.startActivity(intent);
	}

}
