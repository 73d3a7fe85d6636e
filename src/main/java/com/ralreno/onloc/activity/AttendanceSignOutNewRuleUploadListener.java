package com.ralreno.onloc.activity;

import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;

/**
 * Listener for a submit request; status "1" maps to message 6 (success layout) and every other
 * status maps to message 7 (failure layout).
 */
class AttendanceSignOutNewRuleUploadListener
  implements NetInterfaceWithUI.NetInterfaceListener
{
  final AttendanceSignOutNewActivity activity;

  AttendanceSignOutNewRuleUploadListener(AttendanceSignOutNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void finish(NetInterfaceStatusDataStruct paramNetInterfaceStatusDataStruct)
  {
    if ("1".equals(paramNetInterfaceStatusDataStruct.getStatus())) {
      this.activity.mHandler.obtainMessage(6, paramNetInterfaceStatusDataStruct.getMessage()).sendToTarget();
      return;
    }
    this.activity.mHandler.obtainMessage(7, paramNetInterfaceStatusDataStruct.getMessage()).sendToTarget();
  }
}
