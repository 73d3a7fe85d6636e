/*
 * Carries both an int taskId and a String taskNumber for one mission; run passes both, in that
 * order, to missionViewGet on a new BusiDealService built from the outer's context and returns its
 * result.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class MissionViewGetTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final int taskId;
            final String taskNumber;

            MissionViewGetTask(NetInterfaceWithUI outer, final int taskId, final String taskNumber) {
                this.outer = outer;
                this.taskId = taskId;
                this.taskNumber = taskNumber;
            }

            public NetInterfaceStatusDataStruct run() {
                return new BusiDealService(outer.context).missionViewGet(taskId,taskNumber);
            }

        }
