package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

/**
 * Task for customerInfoValidate; uses a fresh BusiDealService, so onCancel's close may not stop
 * it.
 */
class NetInterfaceWithUI$29 implements NetInterfaceWithUI.HandleInterface{
   			final NetInterfaceWithUI outer;

            NetInterfaceWithUI$29(final NetInterfaceWithUI outer) {
				this.outer = outer;
            }

            public NetInterfaceStatusDataStruct run() {
				return new BusiDealService(outer.context).dealCustomerInfoValidate();
            }

        }
