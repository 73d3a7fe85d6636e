package com.ralreno.onloc.common.constants;

/**
 * 外勤模块的全局设置。
 */
public class OnlocContants {
	/**
	 * 仅用 GPS 定位：由 getLocationAbilityTypeByimei 按服务器的 locationAbilityType（"2"）设置，为 true 时
	 * 临时定位只用系统 GPS，不用网络定位。
	 */
	public static boolean ONLY_GPS_LOC = false;
}
