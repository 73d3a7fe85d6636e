/*
 * Defers a notice fetch; each run call builds a new BusiDealService from the outer context and
 * returns its result.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class NoticeGetTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  
  NoticeGetTask(NetInterfaceWithUI outer)
  {
    this.outer = outer;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return new BusiDealService(this.outer.context).dealNoticeGet();
  }
}
