/*
 * Captures the device imei, one coordinate pair and the input and output type names, then forwards
 * all five to transformLonLat on the outer's NetInterface when run.
 */
package com.ralreno.onloc.net.http;

class TransformLonLatTask implements NetInterfaceWithUI.HandleInterface{
            final NetInterfaceWithUI outer;
            final String imei, longitude, latitude, inType, outType;

            TransformLonLatTask(NetInterfaceWithUI outer, final String imei, final String longitude, final String latitude, final String inType, final String outType) {
                this.outer = outer;
                this.imei = imei;
                this.longitude = longitude;
                this.latitude = latitude;
                this.inType = inType;
                this.outType = outType;
            }

            public NetInterfaceStatusDataStruct run() {
                // The five Strings go in a fixed order, with longitude before latitude as in the
                // constructor, and run returns the callee's result unchanged.
                return outer.netInterface.transformLonLat(imei, longitude, latitude, inType, outType);
            }
        }
