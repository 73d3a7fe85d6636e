/*
 * Holds a raw List of collected-info items and, when run, passes it to infoTemplateUpdate on the
 * outer's NetInterface; NetInterfaceWithUI.infoTemplateUpdate fills it with a List<InfoCollect>.
 */
package com.ralreno.onloc.net.http;

import java.util.List;

class InfoTemplateUpdateTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final List infoCollectList;

            InfoTemplateUpdateTask(NetInterfaceWithUI outer, final List infoCollectList) {
                this.outer = outer;
                this.infoCollectList = infoCollectList;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.infoTemplateUpdate(infoCollectList);
            }

        }
