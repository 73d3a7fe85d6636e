package com.ralreno.onloc.net.http;

import java.util.List;

/**
 * Task for missionActiveAck; holds the caller's list by reference, so later edits to it reach the
 * upload.
 */
class NetInterfaceWithUI$13 implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final List taskFeedbackList;

            NetInterfaceWithUI$13(final NetInterfaceWithUI outer, final List taskFeedbackList) {
                this.outer = outer;
                this.taskFeedbackList = taskFeedbackList;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.missionActiveAck(taskFeedbackList) ;
            }

        }
