/*
 * Wraps one CustomerInfo for the add-customer request; run hands that reference to
 * customerInfoAddUpload on the outer's NetInterface and returns the status it gives back.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.entry.CustomerInfo;

class CustomerInfoAddTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final CustomerInfo cust;

            CustomerInfoAddTask(NetInterfaceWithUI outer, final CustomerInfo cust) {
                this.outer = outer;
                this.cust = cust;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.customerInfoAddUpload(cust);
            }


        }
