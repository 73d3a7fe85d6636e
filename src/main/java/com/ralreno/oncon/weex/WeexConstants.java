/*
 * Holds the page URLs, app ids and the mode switch for the Weex pages. The URLs come in three
 * pairs: test online, release online, and relative paths for the offline package. MYYULE_VER_TYPE
 * selects one of the four mode constants.
 */
package com.ralreno.oncon.weex;

public class WeexConstants {
	/**
	 * 我娱乐用的url,其中包括了学圈等
	 */
	//测试路径
	public static  String URL_DEBUG_SCHOOL_CIRCLE = "https://test.weex-host.example/weexMyl/index/views/mySchool/mySchool.js";
	/**
	 * Paired with the school-circle URL above it; each pair serves the same two pages in one mode.
	 */
	public static  String URL_DEBUG_SMALL_DYNAMICS = "https://test.weex-host.example/weexMyl/index/views/myDynamics/myDynamics.js";
	//正式路径
	public static  String URL_RELEASE_SCHOOL_CIRCLE = "https://weex-host.example/weexMyl/index/views/mySchool/mySchool.js";
	public static  String URL_RELEASE_SMALL_DYNAMICS = "https://weex-host.example/weexMyl/index/views/myDynamics/myDynamics.js";
	//离线包
	public static  String URL_MYYULE_SCHOOL_CIRCLE = "weexMyl/index/views/mySchool/mySchool.js";
	/**
	 * The offline paths are relative, unlike the full online URLs above.
	 */
	public static  String URL_MYYULE_SMALL_DYNAMICS = "weexMyl/index/views/myDynamics/myDynamics.js";
	
	
	/**
	 * 我娱乐用的appId
	 */
	//正式环境---我的娱乐（zyule）包
	public static  String APPID_RELEASE_MYYULE = "YOUR_RELEASE_APP_ID";
	//测试环境--我的娱乐（zyule）包
	public static  String APPID_TEST_MYYULE = "YOUR_TEST_APP_ID";
	/**
	 * 我娱乐切换环境标识
	 */
	//正式环境,请求是在线包
	public final static int MYYULE_VER_ONLINE_RELEASE = 1;
	//测试环境，请求是在线包
	public final static int MYYULE_VER_ONLINE_TEST = 2;
	//正式环境,请求是离线包
	public final static int MYYULE_VER_OFFLINE_RELEASE = 3;
	//测试环境，请求是离线包
	public final static int MYYULE_VER_OFFLINE_TEST = 4;
	
	/**
	 * 我娱乐用的请求环境标识
	 */
	public static  int MYYULE_VER_TYPE;
}
