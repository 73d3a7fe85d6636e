/*
 * Holds shared IM constants: string keys, a log tag, a default package name, a country-code prefix
 * and the heartbeat period; LOG_TAG and PACKAGENAME are non-final, so any code may reassign them.
 */
package com.ralreno.oncon.api.core.im.data;

/**
 * IM使用的一些公共变量
 */
public class Constants {

    public static final String ONCON_IM_TAG = "oncon_im";
    public static final String ONCON_IM_ISCONFLICT_TAG = "oncon_im_isconflict";
    public static final String ONCON_IM_GETMSGSTATUS_QRYTIME = "oncon_im_getmsgstatus_qrytime";

    public static String LOG_TAG = "com.ralreno.rhtx";

    public static String PACKAGENAME = "com.ralreno.rhtx";//默认包名

    public static final String	COMMON_TOKEN	= "YOUR_COMMON_TOKEN";// 服务端通用token

    public static final String COUNTRY_CODE_CHINA = "+86";

    public static final String SAVE_TO_CONTACT = "1";

    /**
     * The value is in milliseconds: 300000 / 1000 / 60 gives 5.
     */
    public static final int HEARTBEAT_INTERVAL	= 300000;				// 心跳间隔周期,5分钟
}
