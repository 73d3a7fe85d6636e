/*
 * Stores a raw List of feedback entries and, when run, passes that same list to missionActiveAck
 * on the outer's NetInterface, returning its result; NetInterfaceWithUI supplies a
 * List<TaskFeedback>.
 */
package com.ralreno.onloc.net.http;

import java.util.List;

class MissionActiveAckTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final List taskFeedbackList;

            MissionActiveAckTask(final NetInterfaceWithUI outer, final List taskFeedbackList) {
                this.outer = outer;
                this.taskFeedbackList = taskFeedbackList;
            }

            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.missionActiveAck(taskFeedbackList) ;
            }

        }
