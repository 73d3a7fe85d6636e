/*
 * Records one operation-log entry for a cached item, with ostate set to one of three codes:
 * created, upload failed or upload succeeded.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

public class CacheInfoOPLogData implements Serializable{
	public String itemid;
	public String _id;
	public String fncode;
	public String appid;
	public String title;
	public String fsize;
	public String odesc;
	public String otime;
	public String ostate;
	
	public static final String OSTATE_CREATE = "0";
	public static final String OSTATE_UPLOAD_FAIL = "1";
	public static final String OSTATE_UPLOAD_SUCCESS = "2";
	
}
