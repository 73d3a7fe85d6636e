package com.ralreno.onloc.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.entry.LocationRule;

import java.util.Calendar;

import unnamed.AppConstants;

/**
 * Alarm-started service that requests one fix only when the current time lies inside the rule's
 * daily window.
 */
public class ScheduledLocService extends Service {

	public static ScheduledLocService mDemoService;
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
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ScheduledLocService");
		// Held from creation until onDestroy so the device stays awake while the worker thread
		// runs.
		wakeLock.acquire();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		try {
			scanThread = new Thread(new Runnable(){
	
				@Override
				public void run() {
					try {
						
						LocationRule rule = MyApplication.getInstance().
								locationRuleStore.getLocationRule();
						if (rule == null){
							Log.d(AppConstants.S, "没有定位规则rule=null");
							return;
						}
						
						Calendar cal = Calendar.getInstance();
						cal.clear();
						cal.setTimeInMillis(System.currentTimeMillis());
						
						// Prefixing "00" and keeping the last two characters pads to two digits: 7
						// becomes "007" and then "07".
						String tmpHour = "00"+cal.get(Calendar.HOUR_OF_DAY);
						String tmpMinute = "00"+cal.get(Calendar.MINUTE);
						
						// 当前时间，格式为HHmm
						String currentTime = tmpHour.substring(tmpHour.length()-2, tmpHour.length())+
							tmpMinute.substring(tmpMinute.length()-2, tmpMinute.length());
						
						
						String dayStartTime = rule.getDayStartTime();
						String dayEndTime = rule.getDayEndTime();
						
						if(dayStartTime == null || dayStartTime.length()==0 ||
								dayEndTime == null || dayEndTime.length()==0  ){
							Log.d(AppConstants.S, "没有定位规则无效");
							return ;
						}
						
						int start = Integer.parseInt(dayStartTime);
						int cur = Integer.parseInt(currentTime);
						
						// Times compare as HHmm integers, e.g. 0830 <= 0915 < 1800; the end is
						// exclusive, and a window that crosses midnight never matches.
						if (start <= cur && cur < Integer.parseInt(dayEndTime)){
							// 开始定位
							OnLocService.mDemoService.mLocationMan.requestLocation(false);
							// The service stops itself only after a fix request; outside the
							// window it stays alive.
							ScheduledLocService.this.stopSelf();
						}else{
							Log.d(AppConstants.S, "定位规则失效");
						}
						
						
					} catch (Exception e) {
						
					}
				
				}});
			scanThread.start();
		} catch (Exception e) {
			Log.e(AppConstants.S, e.getMessage(), e);
			stopSelf();
		}finally{
			if (scanThread!=null){
				try {
					// interrupt() only sets the flag; the runnable never checks it, so the thread
					// still runs to the end.
					scanThread.interrupt();
				} catch (Exception e) {
					Log.e(AppConstants.S, e.getMessage(), e);
				}
			}
		}
		
		return START_STICKY;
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
