/*
 * Holds one group id; run passes it to productGet on the outer's NetInterface and returns that
 * result, and NetInterfaceWithUI launches it with the progress dialog.
 */
package com.ralreno.onloc.net.http;

class ProductGetTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String groupid;

            ProductGetTask(NetInterfaceWithUI outer, final String groupid) {
                this.outer = outer;
                this.groupid = groupid;
            }


            public NetInterfaceStatusDataStruct run() {
				return outer.netInterface.productGet(groupid);
            }

        }
