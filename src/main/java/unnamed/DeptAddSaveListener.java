/*
 * Save button of EnterpriseDeptAddActivity. It checks the name and the network, then hands the add
 * request to DeptAddTask on a new thread. DeptAddHandler reports the outcome when that task posts
 * message 1.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseDeptAddActivity;

public class DeptAddSaveListener implements View.OnClickListener {
	final EnterpriseDeptAddActivity activity;

	public DeptAddSaveListener(
			EnterpriseDeptAddActivity enterprisedeptaddactivity) {
		super();
		activity = enterprisedeptaddactivity;
	}

	@Override
	public void onClick(View v) {
		// A name that is empty after trimming is refused with a toast before the network is
		// checked.
		if ("".equals(activity.nameEdit.getText().toString().trim())) {
			activity.toastToMessage(R.string.empty_enter_deptname);
		} else if (activity.branchManager.isNetworkAvailable()) {
			// The progress dialog goes up before the thread starts; DeptAddHandler hides it when
			// the task's message arrives.
			activity.showProgressDialog(R.string.toast_enter_adding_branch, false);
			(new Thread(new DeptAddTask(this))).start();
		} else {
			(new AlertDialog.Builder(activity))
					.setTitle(activity.getString(R.string.memo))
					.setMessage(activity.getString(R.string.im_warning_network_check))
					.setPositiveButton(activity.getString(R.string.confirm),
							new DeptAddNetworkCancelListener(this)).show();
		}
	}
}
