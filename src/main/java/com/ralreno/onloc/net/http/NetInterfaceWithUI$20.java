package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

/**
 * Task for missionActiveGet; uses a fresh BusiDealService, not the shared NetInterface, so cancel
 * may not stop it.
 */
class NetInterfaceWithUI$20 implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;

            NetInterfaceWithUI$20(NetInterfaceWithUI outer) {
               this.outer = outer;
            }

            public NetInterfaceStatusDataStruct run() {
                return new BusiDealService(outer.context).dealMissionActiveGet();
            }

        }
