/*
 * Task with no arguments: run calls attendanceRuleListGet on the outer object's NetInterface and
 * returns that result as is; NetInterfaceWithUI launches it behind the progress dialog.
 */
package com.ralreno.onloc.net.http;

class AttendanceRuleListGetTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;

            AttendanceRuleListGetTask(NetInterfaceWithUI outer) {
                this.outer = outer;
            }


            public NetInterfaceStatusDataStruct run() {
				 return outer.netInterface.attendanceRuleListGet();
            }

        }
