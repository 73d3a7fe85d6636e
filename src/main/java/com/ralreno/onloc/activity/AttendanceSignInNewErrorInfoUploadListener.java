/*
 * Passes the result of an upload request to the activity's handler. Status "1" posts message 6,
 * which shows the success screen. Any other status posts message 7, which shows the failure
 * screen. In both cases the server's message is the payload.
 */
package com.ralreno.onloc.activity;

import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;

class AttendanceSignInNewErrorInfoUploadListener implements NetInterfaceWithUI.NetInterfaceListener {
    
	final AttendanceSignInNewActivity activity;
	
    AttendanceSignInNewErrorInfoUploadListener(AttendanceSignInNewActivity attendanceSignInNewActivity) {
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
