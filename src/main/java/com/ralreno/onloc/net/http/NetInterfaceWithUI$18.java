package com.ralreno.onloc.net.http;

/**
 * Field imei holds the simId passed by verifyRegistCode; it is forwarded unchanged with the code.
 */
class NetInterfaceWithUI$18 implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String imei, code;

            NetInterfaceWithUI$18(NetInterfaceWithUI outer, final String imei, final String code) {
                this.outer = outer;
                this.imei = imei;
                this.code = code;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.verifyRegistCode(imei, code);
            }

        }
