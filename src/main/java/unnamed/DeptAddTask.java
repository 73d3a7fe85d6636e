/*
 * Background step of adding a department. It sends the trimmed name, the parent dept's id and
 * enterprise code, the username and the sort order through deptManager.createDepartment. It then
 * stores the outcome on the activity and posts message 1.
 */
package unnamed;

import com.ralreno.oncon.R;

import org.json.JSONException;
import org.json.JSONObject;

class DeptAddTask implements Runnable {
	final DeptAddSaveListener listener;

	DeptAddTask(DeptAddSaveListener deptaddsavelistener) {
		super();
		listener = deptaddsavelistener;
	}

	@Override
	public void run() {
		String s = listener.activity.sortEdit.getText().toString().trim();
		// A blank sort field is sent as "0".
		if (s.equals(""))
			s = "0";
		JSONObject jsonobject = listener.activity.deptManager.createDepartment(listener.activity.nameEdit.getText().toString()
				.trim(), listener.activity.dept.id, listener.activity.dept.enterCode, AccountManager.getInstance().getUsername(), s);
		if (jsonobject != null)
			try {
				// The status goes into selectedName and resp_desc into selectedId, the fields
				// DeptAddHandler reads.
				listener.activity.selectedName = jsonobject.getString("status");
				listener.activity.selectedId = jsonobject.getString("resp_desc");
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		else {
			// With no response, status "1" and a generic failure text are stored, so the handler
			// reports a failure.
			listener.activity.selectedName = "1";
			listener.activity.selectedId = listener.activity.getString(R.string.enter_getenter_fail);
		}
		// This message is sent on every path shown here, even after a JSONException, so the
		// handler still runs.
		listener.activity.handler.sendEmptyMessage(1);
	}
}
