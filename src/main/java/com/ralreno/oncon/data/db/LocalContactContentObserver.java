/*
 * Broadcasts ONCON_FRIEND_CHANGED through ReceiverUtil each time the observed content changes, so
 * that listeners can refresh contacts. The Handler passed to the constructor decides which thread
 * onChange runs on.
 */
package com.ralreno.oncon.data.db;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.ralreno.oncon.application.MyApplication;

import unnamed.ReceiverUtil;

/**
 * 本地通讯录变更监听器：当本地通讯录发生变更时，通知更新
 * 
 *
 */
public class LocalContactContentObserver extends ContentObserver{

	public LocalContactContentObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		//触发通讯录更新动作
		Intent intent = new Intent("ONCON_FRIEND_CHANGED");
		ReceiverUtil.sendBroadcast(MyApplication.getInstance(), intent);
	}
}
