/*
 * Defers a customer-info lookup for the given list until run is called.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

import java.util.ArrayList;

class CustomerInfoGetByTotalIdTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  /**
   * Holds the caller's reference, not a copy, so changes made to the list before run are seen.
   */
  final ArrayList list;
  
  CustomerInfoGetByTotalIdTask(NetInterfaceWithUI outer, ArrayList list)
  {
    this.outer = outer;
    this.list = list;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return new BusiDealService(this.outer.context).customerInfoGetByTotalId(this.list);
  }
}
