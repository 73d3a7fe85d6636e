/*
 * Converts timestamps. One method shifts an epoch time by the gap between the GMT+08:00 offset and
 * the device's default zone. The other parses a "yyyy-MM-dd HH:mm:ss" string, read in the default
 * zone, into milliseconds.
 */
package com.ralreno.oncon.api.util;

import com.ralreno.oncon.api.core.im.data.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	
	
	
	/**
	 * 按北京时区与本地时区的偏移差调整时间戳, 出错时返回-1
	 */
	public static long getStringByTime(long time){
		SimpleDateFormat simpleDateFormat =null;
		long adjustedTime = -1;
		try {
			 simpleDateFormat =  new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");     
			
			TimeZone tz = TimeZone.getTimeZone("GMT+08:00"); // 获得北京时区    
			TimeZone curTz = TimeZone.getDefault();  	
			// Both offsets are taken at the given instant, so daylight saving counts. On a UTC
			// device, extra is 8 hours and the result is time minus 28,800,000 ms.
			long extra = tz.getOffset(time)-curTz.getOffset(time);
			adjustedTime = (time - extra);
		
		} catch (Exception e) {
		    Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return adjustedTime;
		
	}
	
	public static Long getTimeMillis(String time) {
		Long result = null;
		SimpleDateFormat simpleDateFormat = null;
		 try {  
			 simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		    Date date = simpleDateFormat.parse(time);  
		    
		    result = date.getTime();
		  } catch (ParseException e) {  
		    e.printStackTrace();  
		  } 
		// Null when the text does not match the pattern, since the parse failure is caught.
		return result;
		
	}
}
