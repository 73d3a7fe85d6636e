package com.ralreno.onloc.net.http;

/**
 * Task for attendanceRuleListGet; takes no arguments and uses the shared NetInterface.
 */
class NetInterfaceWithUI$25 implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;

            NetInterfaceWithUI$25(NetInterfaceWithUI outer) {
                this.outer = outer;
            }


            public NetInterfaceStatusDataStruct run() {
				 return outer.netInterface.attendanceRuleListGet();
            }

        }
