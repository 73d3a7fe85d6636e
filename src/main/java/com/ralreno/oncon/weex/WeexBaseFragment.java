/*
 * Base for fragments that show a Weex page and react to network changes. It is in
 * NetworkChangeReceiver's shared listener list from onCreate until onDestroy, and subclasses
 * provide load, goBack and reload.
 */
package com.ralreno.oncon.weex;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralreno.oncon.activity.BaseFragment;
import com.ralreno.oncon.app.sip.util.NetworkChangeReceiver;

import unnamed.NetworkUtil;

public abstract class WeexBaseFragment extends BaseFragment implements
		NetworkChangeReceiver.NetworkChangeListener {
	public boolean isNetWorkConnected(){
		int i = NetworkUtil.getNetworkType(getActivity());
		return isNetConnect(i);
	}
	/**
	 * Codes 1, 0 and 2 count as connected, while -1 and any other value count as disconnected.
	 */
	public boolean isNetConnect(int by){
		if (by == 1) {
			// wifi
			return true;
		} else if (by == 0) {
			// 2G/3G/4G
			return true;
		} else if (by == -1) {// 无网络
			return false;
		} else if (by == 2) {
			return true;
		}
		return false;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetworkChangeReceiver.listeners.add(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing itself here, paired with the add in onCreate, stops the static list from
		// keeping destroyed fragments.
		NetworkChangeReceiver.listeners.remove(this);
	}

	public abstract void load(String url);

	public abstract void goBack();

	public abstract void reload();
	@Override
	public void onNetChange(int netmobile) {
		isNetConnect(netmobile);
	}
}
