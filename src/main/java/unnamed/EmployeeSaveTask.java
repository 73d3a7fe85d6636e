/*
 * Background step for saving an employee on EmployeeEditActivity. It copies the form fields,
 * sexValue and the department id into activity.employee and sends the employee through
 * helper.modifyMember. It then stores the status and description on the activity and posts message
 * 1 to its handler.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeSaveTask implements Runnable {
	final EmployeeEditActivity activity;

	public EmployeeSaveTask(EmployeeEditActivity employeeEditActivity) {
		super();
		activity = employeeEditActivity;

	}

	@Override
	public void run() {
		String name = activity.nameEdit.getText().toString().trim();
		String mobile = activity.mobileEdit.getText().toString().trim();
		String email = activity.emailEdit.getText().toString().trim();
		String sortNoText = activity.idEdit.getText().toString().trim();
		// These fields are written into employee before the request, so they stay changed even if
		// the save fails.
		activity.employee.name = name;
		activity.employee.mobile = mobile;
		activity.employee.email = email;
		activity.employee.sex = activity.sexValue;
		activity.employee.deptId = activity.department.id;
		// sortNo defaults to 0. A blank or non-numeric field such as "abc" makes parseInt throw,
		// the exception is caught, and 0 is sent.
		int sortNo = 0;
		try {
			sortNo = Integer.parseInt(sortNoText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.employee.sortNo = sortNo;
		JSONObject jsonObject = activity.helper.modifyMember(activity.employee, activity.employee.enterCode, AccountManager
				.getInstance().getUsername());
		try {
			if (jsonObject != null) {
				// The status goes into branchName and resp_desc into respDesc. With no response,
				// "1" and a generic failure text are stored instead.
				activity.branchName = jsonObject.getString("status");
				activity.respDesc = jsonObject.getString("resp_desc");
			} else {
				activity.branchName = "1";
				activity.respDesc = activity.getString(R.string.enter_getenter_fail);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// This message is posted even after a JSONException, so the handler still runs.
		activity.handler.sendEmptyMessage(1);
	}
}
