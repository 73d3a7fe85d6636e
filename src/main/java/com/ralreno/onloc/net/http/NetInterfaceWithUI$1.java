package com.ralreno.onloc.net.http;

/**
 * Task for locationRuleCancelByImei; takes no arguments and calls the shared NetInterface
 * directly.
 */
class NetInterfaceWithUI$1 implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;

            NetInterfaceWithUI$1(NetInterfaceWithUI outer) {
                this.outer = outer;
            }

            public NetInterfaceStatusDataStruct run() {
				 return outer.netInterface.locationRuleCancelByImei();
            }

        }
