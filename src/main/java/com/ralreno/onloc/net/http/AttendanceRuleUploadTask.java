/*
 * Captures the six values of one attendance sign-in upload and, when run, forwards them in the
 * same order to the outer's NetInterface, returning its result.
 */
package com.ralreno.onloc.net.http;

class AttendanceRuleUploadTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String ruleId, timeId, signType, longitude, latitude, picUrl;

            AttendanceRuleUploadTask(NetInterfaceWithUI outer,final String ruleId, final String timeId, final String signType, final String longitude, final String latitude, final String picUrl) {
                this.outer = outer;
                this.ruleId = ruleId;
                this.timeId = timeId;
                this.signType = signType;
                this.longitude = longitude;
                this.latitude = latitude;
                this.picUrl = picUrl;
            }


            public NetInterfaceStatusDataStruct run() {
                 // All six arguments are Strings, so swapping two, such as longitude and latitude,
                 // still compiles; keep this order in step with the constructor and the callee.
                 return outer.netInterface.attendanceRuleUpload(ruleId, timeId, signType,
                        longitude, latitude, picUrl);
            }

        }
