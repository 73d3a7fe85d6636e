package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

/**
 * Field names are swapped against the caller: custNumber receives the caller's custId string and
 * custId receives its reload int.
 */
class CustomerInfoGetByIdTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String custNumber;
            final int custId;

            CustomerInfoGetByIdTask(NetInterfaceWithUI outer, final String custNumber,final int custId) {
                this.outer = outer;
                this.custNumber = custNumber;
                this.custId = custId;
            }

            public NetInterfaceStatusDataStruct run() {
                return new BusiDealService(outer.context).customerInfoGetById(custNumber,custId);
            }


 }
