/*
 * Defers a mobile-status upload that needs no arguments; run builds a BusiDealService from the
 * outer context and returns its result.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class MobileStatusUploadTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  
  MobileStatusUploadTask(NetInterfaceWithUI outer)
  {
    this.outer = outer;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return new BusiDealService(this.outer.context).uploadMobileStatus();
  }
}
