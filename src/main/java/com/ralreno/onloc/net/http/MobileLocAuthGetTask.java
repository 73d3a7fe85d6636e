/*
 * Defers a location-authorization fetch until run, which builds a BusiDealService from the outer
 * object's context and returns its result directly.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class MobileLocAuthGetTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  
  MobileLocAuthGetTask(NetInterfaceWithUI outer)
  {
    this.outer = outer;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return new BusiDealService(this.outer.context).mobileLocAuthGet();
  }
}
