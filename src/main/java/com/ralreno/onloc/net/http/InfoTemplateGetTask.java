/*
 * Argument-free task; each run builds a new BusiDealService from the outer's context and returns
 * its dealInfoCollTemplate result, without touching the outer's NetInterface.
 */
package com.ralreno.onloc.net.http;

import com.ralreno.onloc.busi.BusiDealService;

class InfoTemplateGetTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;

            InfoTemplateGetTask(final NetInterfaceWithUI outer) {
                this.outer =  outer;
            }

            public NetInterfaceStatusDataStruct run() {
				 return new BusiDealService(outer.context).dealInfoCollTemplate();
            }

        }
