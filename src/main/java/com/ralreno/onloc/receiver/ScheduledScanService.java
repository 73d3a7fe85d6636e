package com.ralreno.onloc.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.ralreno.onloc.busi.ScheduledScanningService;

import unnamed.AppConstants;

/**
 * One-shot service: runs a scan on a worker thread and stops itself once the scan returns.
 */
public class ScheduledScanService extends Service {

	public static ScheduledScanService mDemoService;
	public LocationMan mLocationMan;
	private Thread scanThread;
	private PowerManager.WakeLock wakeLock;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ScheduledScanService");
		// Released in onDestroy, which follows the stopSelf() called after startScanning returns.
		wakeLock.acquire();
		
		try {
			scanThread = new Thread(new Runnable(){

				@Override
				public void run() {
					ScheduledScanningService.getInstance().startScanning();
					ScheduledScanService.this.stopSelf();
				}});
			scanThread.start();
		} catch (Exception e) {
			Log.e(AppConstants.S, e.getMessage(), e);
			stopSelf();
		}finally{
			if (scanThread!=null){
				// This only sets the interrupt flag right after start(); the scan still runs to
				// completion.
				try {
					scanThread.interrupt();
				} catch (Exception e) {
					Log.e(AppConstants.S, e.getMessage(), e);
				}
			}
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wakeLock!=null){
			wakeLock.release();
			wakeLock = null;
		}
		if (scanThread!=null){
			try {
				scanThread.interrupt();
			} catch (Exception e) {
				Log.e(AppConstants.S, e.getMessage(), e);
			}
		}
	}
	
}
