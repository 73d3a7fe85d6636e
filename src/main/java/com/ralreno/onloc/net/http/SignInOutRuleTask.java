/*
 * Defers a sign-in/out rule fetch through the outer netInterface and returns the fetched status
 * structure unchanged.
 */
package com.ralreno.onloc.net.http;

class SignInOutRuleTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  
  SignInOutRuleTask(NetInterfaceWithUI outer)
  {
    this.outer = outer;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return this.outer.netInterface.signInOutRule();
  }
}
