/*
 * Argument-free task: run calls locationRuleCancelByImei on the outer's NetInterface and returns
 * its result; NetInterfaceWithUI starts it behind the progress dialog.
 */
package com.ralreno.onloc.net.http;

class LocationRuleCancelTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;

            LocationRuleCancelTask(NetInterfaceWithUI outer) {
                this.outer = outer;
            }

            public NetInterfaceStatusDataStruct run() {
				 return outer.netInterface.locationRuleCancelByImei();
            }

        }
