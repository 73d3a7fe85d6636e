/*
 * Receives the reply to the attendance-rule request and hands it to the activity's handler as
 * message 0 on success or message 1 otherwise, each with the server message as obj.
 */
package com.ralreno.onloc.activity;

import android.os.Message;

import com.ralreno.onloc.entry.AttendanceSignOutBean;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;

class AttendanceSignOutNewRuleListListener
  implements NetInterfaceWithUI.NetInterfaceListener
{
  final AttendanceSignOutNewActivity activity;

  AttendanceSignOutNewRuleListListener(AttendanceSignOutNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void finish(NetInterfaceStatusDataStruct result)
  {
    if ("1".equals(result.getStatus()))
    {
      // Stored before message 0 is posted because case 0 of the handler reads asib; getObj must
      // return an AttendanceSignOutBean or the cast throws.
      this.activity.asib = ((AttendanceSignOutBean)result.getObj());
      this.activity.mHandler.obtainMessage(0, result.getMessage()).sendToTarget();
      return;
    }
    Message msg = new Message();
    msg.what = 1;
    msg.obj = result.getMessage();
    this.activity.mHandler.sendMessage(msg);
  }
}
