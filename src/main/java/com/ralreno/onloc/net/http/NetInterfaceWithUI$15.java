package com.ralreno.onloc.net.http;

/**
 * Task for getLocationAbilityTypeByimei; takes no arguments and uses the shared NetInterface.
 */
class NetInterfaceWithUI$15 implements NetInterfaceWithUI.HandleInterface{
			final NetInterfaceWithUI outer;

            NetInterfaceWithUI$15(final NetInterfaceWithUI outer) {
				this.outer = outer;
            }

            public NetInterfaceStatusDataStruct run() {
				 return outer.netInterface.getLocationAbilityTypeByimei();
            }

        }
