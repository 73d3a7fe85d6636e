/*
 * Callback pair for a login or logout result: onSuccess, or onError with one of four codes and a
 * message.
 */
package com.ralreno.oncon.api.core.im.listener;

/**
 * IM登录登出监听
 */
public interface IMLoginoutListener {

	public enum ERRORCODE {
		NO_NETWORK,
		ACCOUNT_MISSINFO,
		CONNECT_FAIL,
		ERROR
	}
	
	public void onSuccess();
	
	public void onError(ERRORCODE code, String errorMsg);
	
}
