/*
 * Carries no arguments; each run builds a fresh BusiDealService from the outer's context and
 * returns its dealCustomerInfoValidate result, rather than using the outer's NetInterface.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class CustomerInfoValidateTask implements NetInterfaceWithUI.HandleInterface{
   			final NetInterfaceWithUI outer;

            CustomerInfoValidateTask(final NetInterfaceWithUI outer) {
				this.outer = outer;
            }

            public NetInterfaceStatusDataStruct run() {
				return new BusiDealService(outer.context).dealCustomerInfoValidate();
            }

        }
