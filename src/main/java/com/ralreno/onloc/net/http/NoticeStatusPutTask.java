/*
 * Defers setting a notice's status: the notice number and status are fixed at construction and
 * passed, in that order, to noticePutStatus when run is called.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class NoticeStatusPutTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  final String noticeNo;
  final String status;
  
  NoticeStatusPutTask(NetInterfaceWithUI outer, String noticeNo, String status)
  {
    this.outer = outer;
    this.noticeNo = noticeNo;
    this.status = status;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    return new BusiDealService(this.outer.context).noticePutStatus(this.noticeNo, this.status);
  }
}
