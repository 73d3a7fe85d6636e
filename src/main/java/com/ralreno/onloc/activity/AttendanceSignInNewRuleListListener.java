/*
 * Handles the rule-list response. On status "1" it stores the returned AttendanceSignOutBean in
 * the activity's asib and then posts message 0. The store has to come first because the handler
 * reads asib to build the list. Any other status posts message 1 with the server message.
 */
package com.ralreno.onloc.activity;

import android.os.Message;

import com.ralreno.onloc.entry.AttendanceSignOutBean;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;

class AttendanceSignInNewRuleListListener implements NetInterfaceWithUI.NetInterfaceListener {
	
    final AttendanceSignInNewActivity activity;
    
    AttendanceSignInNewRuleListListener(AttendanceSignInNewActivity attendanceSignInNewActivity) {
		activity = attendanceSignInNewActivity;
	}
    
	public void finish(NetInterfaceStatusDataStruct nisds) {
	    if ("1".equals(nisds.getStatus())) {
	        activity.asib = ((AttendanceSignOutBean) nisds.getObj());
	        activity.mHandler.obtainMessage(0, nisds.getMessage()).sendToTarget();
        } else {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = nisds.getMessage();
            activity.mHandler.sendMessage(msg);
        }
    }
    
}
