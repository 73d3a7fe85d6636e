/*
 * Holds imei and simId for the open-account call; run forwards them in that order to
 * mobileOpenAccount on the outer's NetInterface and returns the result, behind the progress
 * dialog.
 */
package com.ralreno.onloc.net.http;

class MobileOpenAccountTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String imei, simId;

            MobileOpenAccountTask(final NetInterfaceWithUI outer, final String imei, final String simId) {
                this.outer = outer;
                this.imei = imei;
                this.simId = simId;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.mobileOpenAccount(imei, simId);
            }

        }
