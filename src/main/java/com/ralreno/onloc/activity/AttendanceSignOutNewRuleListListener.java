package com.ralreno.onloc.activity;

import android.os.Message;

import com.ralreno.onloc.entry.AttendanceSignOutBean;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;

/**
 * Listener for the request that fills asib; it reports back only through the activity handler, so
 * the UI work happens on the handler's thread.
 */
class AttendanceSignOutNewRuleListListener
  implements NetInterfaceWithUI.NetInterfaceListener
{
  final AttendanceSignOutNewActivity activity;

  AttendanceSignOutNewRuleListListener(AttendanceSignOutNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void finish(NetInterfaceStatusDataStruct paramNetInterfaceStatusDataStruct)
  {
    // Only status "1" counts as success; any other status, including null, is sent as message 1.
    if ("1".equals(paramNetInterfaceStatusDataStruct.getStatus()))
    {
      // asib must be set before message 0 is posted, because the handler reads it to choose the
      // layout.
      this.activity.asib = ((AttendanceSignOutBean)paramNetInterfaceStatusDataStruct.getObj());
      this.activity.mHandler.obtainMessage(0, paramNetInterfaceStatusDataStruct.getMessage()).sendToTarget();
      return;
    }
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = paramNetInterfaceStatusDataStruct.getMessage();
    this.activity.mHandler.sendMessage(localMessage);
  }
}
