/*
 * Defers an attendance-result search: both dates are stored at construction and passed on only
 * when run is called.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class AttendanceResultSearchTask
  implements NetInterfaceWithUI.HandleInterface
{
  final NetInterfaceWithUI outer;
  final String beginDate;
  final String endDate;
  
  AttendanceResultSearchTask(NetInterfaceWithUI outer, String beginDate, String endDate)
  {
    this.outer = outer;
    this.beginDate = beginDate;
    this.endDate = endDate;
  }
  
  @Override
  public NetInterfaceStatusDataStruct run()
  {
    // Builds a new BusiDealService from the outer object's context on each call.
    return new BusiDealService(this.outer.context).dealAttendanceResultSearch(this.beginDate, this.endDate);
  }
}
