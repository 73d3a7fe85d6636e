/*
 * Makes two calls in turn on the outer's NetInterface: productTemplateGet, whose result is not
 * kept, then productGroupGet, whose result run returns.
 */
package com.ralreno.onloc.net.http;

class ProductGroupGetTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;

            ProductGroupGetTask(NetInterfaceWithUI outer) {
                this.outer = outer;
            }

            public NetInterfaceStatusDataStruct run() {
				outer.netInterface.productTemplateGet();
                return outer.netInterface.productGroupGet();
            }

        }
