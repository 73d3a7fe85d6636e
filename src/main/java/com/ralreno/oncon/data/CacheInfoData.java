/*
 * Holds one cached item and its upload state; status is meant to take one of the four STATUS_
 * codes below, which run from not uploaded through uploading and failed to uploaded.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

public class CacheInfoData implements Serializable{
	public String itemid;
	public String fncode;
	public String appid;
	public String fname;
	public String title;
	public String content;
	public String attachment;
	public String fsize;
	public String status;
	public String uploadResult;
	
	public static final String STATUS_UNUPLOAD = "1";
	public static final String STATUS_UPLOADING = "2";
	public static final String STATUS_UPLOAD_FAILED = "3";
	public static final String STATUS_UPLOADED = "4";
	
}
