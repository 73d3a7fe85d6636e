/*
 * Passes the result of a rule upload to the activity's handler. Status "1" posts message 6, the
 * success screen, and any other status posts message 7, the failure screen. In both cases the
 * server message is the payload text.
 */
package com.ralreno.onloc.activity;

import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;

class AttendanceSignInNewRuleUploadListener implements NetInterfaceWithUI.NetInterfaceListener {
    
	final AttendanceSignInNewActivity activity;
	
    AttendanceSignInNewRuleUploadListener(AttendanceSignInNewActivity attendanceSignInNewActivity) {
		activity = attendanceSignInNewActivity;
	}
	
	public void finish(NetInterfaceStatusDataStruct nisds) {
        if ("1".equals(nisds.getStatus())) {
            activity.mHandler.obtainMessage(6, nisds.getMessage()).sendToTarget();
        } else {
            activity.mHandler.obtainMessage(7, nisds.getMessage()).sendToTarget();
        }
    }
}
