/*
 * Background step of editing a department. It sends deptId, the trimmed name, the chosen parent's
 * id, the enterprise code, the username and the sort order through branchHelper.modifyDepartment.
 * It then stores the outcome on the activity and posts message 1.
 */
package unnamed;

import com.ralreno.oncon.R;

import org.json.JSONException;
import org.json.JSONObject;

class DeptSaveTask implements Runnable {
	final DeptSaveListener listener;

	DeptSaveTask(DeptSaveListener deptsavelistener) {
		super();
		listener = deptsavelistener;

	}

	public void run() {
		String s = listener.activity.sortEdit.getText().toString().trim();
		// A blank sort field is sent as "0".
		if (s.equals(""))
			s = "0";
		JSONObject jsonobject = listener.activity.branchHelper.modifyDepartment(listener.activity.deptId, listener.activity.nameEdit.getText().toString().trim(), listener.activity.parentDept.id, listener.activity.dept.enterCode, AccountManager.getInstance().getUsername(), s);
		if (jsonobject != null)
			try {
				// The status goes into selectedId and resp_desc into selectedName, the fields
				// DeptEditHandler reads.
				listener.activity.selectedId = jsonobject.getString("status");
				listener.activity.selectedName = jsonobject.getString("resp_desc");
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		else {
			// With no response, status "1" and a generic failure text are stored, so the handler
			// reports a failure.
			listener.activity.selectedId = "1";
			listener.activity.selectedName = listener.activity.getString(R.string.enter_getenter_fail);
		}
		// This message is sent even after a JSONException, so the handler still runs.
		listener.activity.handler.sendEmptyMessage(1);
	}
}
