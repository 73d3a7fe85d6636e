/*
 * Defers a sign-in/out info call for an attendance list, sent through the outer netInterface when
 * run is called; the list reference is kept, not copied.
 */
package com.ralreno.onloc.net.http;

import java.util.List;

class SignInOutInfoTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  final List attendanceList;
  
  SignInOutInfoTask(NetInterfaceWithUI outer, List attendanceList)
  {
    this.outer = outer;
    this.attendanceList = attendanceList;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return this.outer.netInterface.signInOutInfo(this.attendanceList);
  }
}
