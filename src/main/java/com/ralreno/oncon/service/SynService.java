/*
 * Runs a contact sync in the background. onStart reads two alert flags from the intent and, unless
 * a sync is already running, starts a SyncBinder thread that calls ContactManager.checkContacts
 * with a callback. SyncTask runs the file sync, the enterprise sync and the current-contact sync
 * in that order; whatever happens, it then clears the static syncing flag and stops the service.
 * The static instance field is set in onCreate and cleared in onDestroy, and isRunning reports
 * whether it is set.
 */
package com.ralreno.oncon.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.ContactManager;
import unnamed.EnterContactHandler;
import unnamed.AccountManager;
import unnamed.NetworkChecker;
import unnamed.SyncServiceHandler;
import unnamed.ContactCheckCallback;
import unnamed.AppConstants;
import unnamed.LogUtil;

public class SynService extends Service {
	private static SynService instance = null;
	/**
	 * A static guard against a second sync thread, set in onStart and cleared only at the end of
	 * SyncTask.
	 */
	public static boolean syncing = false;

	public boolean needAlert = false;
	public boolean needMoreUpdateAlert = true;// 是否需要跳转版本信息标记
	NetworkChecker helper;
	private Handler handler = new SyncServiceHandler(this);

	public static Handler getHandler(SynService service) {
		return service.handler;
	}

	public static boolean isRunning() {
		if (instance == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		helper = new NetworkChecker(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// A null intent (a service restarted by the system) keeps the flag values from the
		// previous start.
		if (intent != null) {
			needAlert = intent.getBooleanExtra("isNeedAlert", false);
			needMoreUpdateAlert = intent.getBooleanExtra("isNeedMoreUpdateAlert", true);
		}
		// A start that arrives while syncing only updates needAlert and needMoreUpdateAlert; the
		// running task reads needAlert when it calls into ContactManager.
		if (!syncing) {
			syncing = true;
			new Thread(new SyncBinder()).start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	public class SyncTask implements Runnable {
		String uuid;

		public SyncTask(String uuid) {
			this.uuid = uuid;
		}

		@Override
		public void run() {
			try {
				ContactManager.syncContactFiles(SynService.this, AccountManager
						.getInstance().getUserId(), uuid, needAlert);

				EnterContactHandler.startSync();

				ContactManager.syncCurrentContact(SynService.this);
			} catch (Exception e) {
				LogUtil.e(AppConstants.LOG_TAG, e.getMessage(), e);
			} finally {
				// The flag is cleared in finally so a failed step still releases it; otherwise
				// every later onStart would skip syncing.
				SynService.syncing = false;
				stopSelf();
			}
		}
	}

	public class SyncBinder implements Runnable {
		public final SynService service = SynService.this;

		SyncBinder() {
		}

		public void run() {
			ContactManager.checkContacts(SynService.this,
					new ContactCheckCallback(this), needAlert);
		}
	}
}
