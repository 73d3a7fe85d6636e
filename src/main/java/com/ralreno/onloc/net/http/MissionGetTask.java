/*
 * Holds a time range and a status array and, when run, hands all three to a new BusiDealService
 * built from the outer's context, returning its missionGet result.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class MissionGetTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String starttime, endtime;
            /**
             * The array reference is stored, not copied, so later writes to its elements by the
             * caller show up in the request.
             */
            final String[] status;

            MissionGetTask(NetInterfaceWithUI outer, final String starttime, final String endtime, final String[] status) {
                this.outer = outer;
                this.starttime = starttime;
                this.endtime = endtime;
                this.status = status;
            }

            public NetInterfaceStatusDataStruct run() {
                return new BusiDealService(outer.context).missionGet(starttime,endtime,status);
            }

        }
