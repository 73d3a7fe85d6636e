/*
 * Defers uploading the given authLoc string until run, when a BusiDealService made from the outer
 * context sends it and its status result is returned.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class MobileLocAuthUploadTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  final String authLoc;
  
  MobileLocAuthUploadTask(NetInterfaceWithUI outer, String authLoc)
  {
    this.outer = outer;
    this.authLoc = authLoc;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return new BusiDealService(this.outer.context).mobileLocAuthUpload(this.authLoc);
  }
}
