package com.ralreno.onloc.net.http;

import java.util.List;

/**
 * Task for infoTemplateUpload; holds the caller's list by reference, so later edits to it reach
 * the upload.
 */
class NetInterfaceWithUI$21 implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final List infoCollectList;

            NetInterfaceWithUI$21(NetInterfaceWithUI outer, final List infoCollectList) {
               this.outer = outer;
                this.infoCollectList = infoCollectList;
            }

            public NetInterfaceStatusDataStruct run() {
				return outer.netInterface.infoTemplateUpload(infoCollectList);
            }

        }
