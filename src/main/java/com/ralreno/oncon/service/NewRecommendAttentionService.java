/*
 * A one-shot service: if the network is available it starts an AttentionRefreshThread with itself
 * as context, then stops itself either way. The public account field is read in onCreate, so it is
 * set before onStart runs.
 */
package com.ralreno.oncon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AccountManager;
import unnamed.NetworkChecker;
import unnamed.AttentionRefreshThread;

public class NewRecommendAttentionService extends Service {

	/** Config key of the time (ms) of the last recommendation request. */
	public static final String checkTimeKey = "recommend_attention_checktime";

	public String account;
	
	NetworkChecker checker;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		account = AccountManager.getInstance().getAccount();
		checker = new NetworkChecker(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		//如果网络没有连接，直接退出
		if (checker.isNetworkAvailable()) {
			AttentionRefreshThread thread = new AttentionRefreshThread(
					NewRecommendAttentionService.this);
			thread.start();
		} 
		// stopSelf runs right after start() without waiting, so the thread carries on
		// independently of the service's lifecycle.
		stopSelf();
	}
}
