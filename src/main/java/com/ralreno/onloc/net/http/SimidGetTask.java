package com.ralreno.onloc.net.http;

/**
 * Task for getSimidByimei without a dialog; same call as SimidGetShowProgressTask, which runs with
 * one.
 */
class SimidGetTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String imei;

            SimidGetTask(final NetInterfaceWithUI outer, final String imei) {
                this.outer =  outer;
                this.imei =  imei;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.getSimidByimei(imei);
            }

        }
