/*
 * Defers a location-log fetch; run creates a fresh BusiDealService from the outer context and
 * returns whatever status structure it produces.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class MobileLocLogGetTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  
  MobileLocLogGetTask(NetInterfaceWithUI outer)
  {
    this.outer = outer;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return new BusiDealService(this.outer.context).mobileLocLogGet();
  }
}
