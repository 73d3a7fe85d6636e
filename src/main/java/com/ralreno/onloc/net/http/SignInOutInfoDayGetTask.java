/*
 * Defers a one-day sign-in/out query; unlike the BusiDealService tasks, run calls the outer
 * object's netInterface directly with the stored day.
 */
package com.ralreno.onloc.net.http;

class SignInOutInfoDayGetTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  final String day;
  
  SignInOutInfoDayGetTask(NetInterfaceWithUI outer, String day)
  {
    this.outer = outer;
    this.day = day;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return this.outer.netInterface.signInOutInfoDayGet(this.day);
  }
}
