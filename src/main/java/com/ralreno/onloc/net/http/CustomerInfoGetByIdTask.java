package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

/**
 * Task for customerInfoGetById: custNumber is the customer's id on the server, custId the local
 * row id the reply is stored under.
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
