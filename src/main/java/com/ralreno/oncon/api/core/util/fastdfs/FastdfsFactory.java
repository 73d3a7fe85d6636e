/*
 * Builds a Fastdfs implementation for a requested network type: HTTP yields a new FastdfsHttp, and
 * any other value yields null.
 */
package com.ralreno.oncon.api.core.util.fastdfs;

import android.content.Context;

public class FastdfsFactory {
    public static enum NetworkType{
        HTTP
    }
    
    public static Fastdfs create(Context act,NetworkType type){
        Fastdfs iHttpManager = null;
        switch (type) {
        case HTTP:
            iHttpManager = new FastdfsHttp();
            break;
        default:
            break;
        }
        return iHttpManager;
    }
    
}
