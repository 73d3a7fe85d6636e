/*
 * Wraps one CustomerInfo for the update request; only the reference is stored, so edits made to
 * that object before run executes are what customerInfoUpdateUpload receives.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.entry.CustomerInfo;

// 修改客户信息接口
class CustomerInfoUpdateTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final CustomerInfo cust;

            CustomerInfoUpdateTask(NetInterfaceWithUI outer, final CustomerInfo cust) {
                this.outer = outer;
                this.cust = cust;
            }


            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.customerInfoUpdateUpload(cust);
            }

        }
