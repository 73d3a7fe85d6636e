/*
 * Keeps the Android context and a network client for manager subclasses; init must run before
 * either is read.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.content.Context;

import com.ralreno.oncon.api.core.im.network.NetInterface;

/**
 * API基础管理类
 *
 */
public class BaseManager {
	protected Context mContext;

	protected NetInterface mNetInterface;
	
	public void init(Context context) {
		mContext = context;
		mNetInterface = new NetInterface();
	}

}
