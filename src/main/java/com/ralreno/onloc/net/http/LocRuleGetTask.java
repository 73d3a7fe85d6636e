/*
 * Argument-free task; each run builds a new BusiDealService from the outer's context and returns
 * its dealLocRule result instead of calling the outer's NetInterface.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class LocRuleGetTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;


            LocRuleGetTask(NetInterfaceWithUI outer) {
                this.outer =  outer;
            }


            public NetInterfaceStatusDataStruct run() {
                return new BusiDealService(outer.context).dealLocRule();
            }

        }
