/*
 * Handles the reply to a rule upload: a status of "1" becomes handler message 6 (success panel)
 * and anything else message 7 (failure panel), with the server message passed along as obj.
 */
package com.ralreno.onloc.activity;

import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;

class AttendanceSignOutNewRuleUploadListener
  implements NetInterfaceWithUI.NetInterfaceListener
{
  final AttendanceSignOutNewActivity activity;

  AttendanceSignOutNewRuleUploadListener(AttendanceSignOutNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void finish(NetInterfaceStatusDataStruct result)
  {
    if ("1".equals(result.getStatus())) {
      this.activity.mHandler.obtainMessage(6, result.getMessage()).sendToTarget();
      return;
    }
    this.activity.mHandler.obtainMessage(7, result.getMessage()).sendToTarget();
  }
}
