package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

/**
 * Deferred task that fetches notices through a service bound to the outer context when run.
 */
class NetInterfaceWithUIClosure34
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  
  NetInterfaceWithUIClosure34(NetInterfaceWithUI outer)
  {
    this.outer = outer;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    // Takes no arguments; the result is passed back unchanged.
    return new BusiDealService(this.outer.context).dealNoticeGet();
  }
}
