package com.ralreno.onloc.net.http;

/**
 * Task for getSimidByimeiShowProgress; same call as SimidGetTask but launched with the
 * progress dialog.
 */
class SimidGetShowProgressTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String imei;

            SimidGetShowProgressTask(final NetInterfaceWithUI outer, final String imei) {
                this.outer =  outer;
                this.imei =  imei;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.getSimidByimei(imei);
            }

        }
