package com.ralreno.onloc.net.http;

/**
 * Task for getSimidByimeiShowProgress; same call as NetInterfaceWithUI$14 but launched with the
 * progress dialog.
 */
class NetInterfaceWithUI$16 implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String imei;

            NetInterfaceWithUI$16(final NetInterfaceWithUI outer, final String imei) {
                this.outer =  outer;
                this.imei =  imei;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.getSimidByimei(imei);
            }

        }
