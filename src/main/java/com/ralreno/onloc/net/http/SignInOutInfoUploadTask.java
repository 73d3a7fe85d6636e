/*
 * Defers uploading an attendance list through the outer object's netInterface; the list is held by
 * reference and read only when run executes.
 */
package com.ralreno.onloc.net.http;

import java.util.List;

class SignInOutInfoUploadTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  final List attendanceList;
  
  SignInOutInfoUploadTask(NetInterfaceWithUI outer, List attendanceList)
  {
    this.outer = outer;
    this.attendanceList = attendanceList;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return this.outer.netInterface.signInOutInfoUpload(this.attendanceList);
  }
}
