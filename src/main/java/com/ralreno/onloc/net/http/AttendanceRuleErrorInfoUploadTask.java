/*
 * Holds the eight arguments of one error sign-in upload and, when run, passes them unchanged to
 * the NetInterface of the given NetInterfaceWithUI, returning that call's result. The outer's
 * netInterface field is read only inside run, so the task uses whatever instance the outer holds
 * at that moment.
 */
package com.ralreno.onloc.net.http;

/**
 * Task for attendanceRuleErrorInfoUpload; like AttendanceRuleUploadTask plus signStatus and reason
 * between signType and the coordinates, and all eight strings must stay in that order.
 */
class AttendanceRuleErrorInfoUploadTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            /**
             * All fields are final and set once, so a task always sends the same values; a second
             * upload needs a new task object.
             */
            final String ruleId, timeId, signType,signStatus,reason, longitude, latitude, picUrl;

            AttendanceRuleErrorInfoUploadTask(NetInterfaceWithUI outer,final String ruleId, final String timeId,
                                  final String signType,final String signStatus,final String reason,
                                  final String longitude, final String latitude, final String picUrl) {
                this.outer = outer;
                this.ruleId = ruleId;
                this.timeId = timeId;
                this.signType = signType;
                this.signStatus=signStatus;
                this.reason=reason;
                this.longitude = longitude;
                this.latitude = latitude;
                this.picUrl = picUrl;
            }


            public NetInterfaceStatusDataStruct run() {
                return outer.netInterface.attendanceRuleErrorInfoUpload(ruleId, timeId, signType,signStatus,reason,
                        longitude, latitude, picUrl);
            }

        }
