/*
 * Relays the result of an upload request to the activity's handler: a status equal to "1" posts
 * message 6 and any other status posts message 7, each carrying the server message as obj so the
 * handler can show it or fall back to a default text.
 */
package com.ralreno.onloc.activity;

import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;

class AttendanceSignOutNewErrorInfoUploadListener
  implements NetInterfaceWithUI.NetInterfaceListener
{
  final AttendanceSignOutNewActivity activity;

  AttendanceSignOutNewErrorInfoUploadListener(AttendanceSignOutNewActivity activity)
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
