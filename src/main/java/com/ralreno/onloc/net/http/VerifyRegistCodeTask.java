/*
 * Holds two strings for the registration-code check; NetInterfaceWithUI.verifyRegistCode fills the
 * first with its simId argument, and run passes both to verifyRegistCode on the outer's
 * NetInterface.
 */
package com.ralreno.onloc.net.http;

class VerifyRegistCodeTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String imei, code;

            VerifyRegistCodeTask(NetInterfaceWithUI outer, final String imei, final String code) {
                this.outer = outer;
                this.imei = imei;
                this.code = code;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.verifyRegistCode(imei, code);
            }

        }
