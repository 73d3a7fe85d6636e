/*
 * Holds a raw List of collected-info items; only the reference is kept, so run sends its contents
 * as they stand when infoTemplateUpload is called on the outer's NetInterface.
 */
package com.ralreno.onloc.net.http;

import java.util.List;

class InfoTemplateUploadTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final List infoCollectList;

            InfoTemplateUploadTask(NetInterfaceWithUI outer, final List infoCollectList) {
               this.outer = outer;
                this.infoCollectList = infoCollectList;
            }

            public NetInterfaceStatusDataStruct run() {
				return outer.netInterface.infoTemplateUpload(infoCollectList);
            }

        }
