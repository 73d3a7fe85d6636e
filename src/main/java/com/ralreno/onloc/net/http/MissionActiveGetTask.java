/*
 * Argument-free task: each run builds a new BusiDealService from the outer's context and returns
 * its dealMissionActiveGet result, without using the outer's NetInterface.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class MissionActiveGetTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;

            MissionActiveGetTask(NetInterfaceWithUI outer) {
               this.outer = outer;
            }

            public NetInterfaceStatusDataStruct run() {
                return new BusiDealService(outer.context).dealMissionActiveGet();
            }

        }
