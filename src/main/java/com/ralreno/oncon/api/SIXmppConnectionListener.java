package com.ralreno.oncon.api;

/**
 * 登录状态监听器
 *
 */
public interface SIXmppConnectionListener {

	/**
	 * Status codes passed to loginStatusChanged.
	 */
	public static final int SUCCESS = 0;
	public static final int FAILED = 1;
	public static final int CONNECTTING = 2;
	/**
	 * 用户登录时的状态回调修改
	 * @param statusCode  0:success, 1:failed 2:connecting
	 */
	public void loginStatusChanged(int statusCode);
}
