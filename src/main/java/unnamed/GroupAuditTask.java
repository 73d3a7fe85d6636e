/*
 * Runs a group join audit with the given info and posts the returned code to the detail screen's
 * handler as message 1, with arg1 holding the code and obj the info.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppGroupJoinInfo;
import com.ralreno.oncon.app.im.ui.IMSysMessageDetailActivity;

public class GroupAuditTask implements Runnable {
	final IMSysMessageDetailActivity activity;
	final SIXmppGroupJoinInfo info;
	public GroupAuditTask(IMSysMessageDetailActivity activity, SIXmppGroupJoinInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void run() {
		int result = info.group_audit();
		IMSysMessageDetailActivity.getHandler(activity).obtainMessage(1, result, 0,
				this.info).sendToTarget();
	}
}
