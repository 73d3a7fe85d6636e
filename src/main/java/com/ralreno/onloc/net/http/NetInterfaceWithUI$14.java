package com.ralreno.onloc.net.http;

/**
 * Task for getSimidByimei without a dialog; same call as NetInterfaceWithUI$16, which runs with
 * one.
 */
class NetInterfaceWithUI$14 implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String imei;

            NetInterfaceWithUI$14(final NetInterfaceWithUI outer, final String imei) {
                this.outer =  outer;
                this.imei =  imei;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.getSimidByimei(imei);
            }

        }
