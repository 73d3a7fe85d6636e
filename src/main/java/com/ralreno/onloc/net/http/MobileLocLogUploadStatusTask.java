/*
 * Defers a location-log upload-status call for the list given at construction, run through a fresh
 * BusiDealService.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

import java.util.List;

class MobileLocLogUploadStatusTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  /**
   * The caller's reference is kept, not copied.
   */
  final List logs;
  
  MobileLocLogUploadStatusTask(NetInterfaceWithUI outer, List logs)
  {
    this.outer = outer;
    this.logs = logs;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return new BusiDealService(this.outer.context).mobileLocLogUploadStatus(this.logs);
  }
}
