package com.ralreno.onloc.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.entry.LocationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AppConstants;
import unnamed.DateUtils;
import unnamed.StringUtils2;

/**
 * Drives periodic location: an alarm broadcasts LOC_ACTION every scanSpan ms, and each request
 * starts the Baidu client for one fix, fans it out to listeners, then stops the client.
 */
public class OnlocLocClient implements LocaClient {
	private static SimpleDateFormat		sdf	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	int									count;
	private boolean						isrunning	= false;
	/**
	 * Milliseconds; below 1000 the client is treated as not scheduled, so the initial 100 keeps
	 * onStart from arming the alarm until a real span is set.
	 */
	private int							scanSpan	= 100;
	HashMap<String, LocListener>		listeners	= null;
	private LocationManager	locationManager;
	LocationClient						mLocBaiduClient;
	private Location					location;
	private long						locationTime;
	
	private PendingIntent				pendingIntent	= null;
	private AlarmManager				alarmManager	= null;
	
	
	private Context						mContext;
	private PowerManager.WakeLock		wakeLock;
	
	public OnlocLocClient(Context mContext) {
		this.mContext = mContext;
	}
	
	@Override
	public void onCreate() {
		mLocBaiduClient = MyApplication.getInstance().baiduLocationClient;
		listeners = new HashMap<String, LocListener>();
		
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "OnLocationService");
		
		// Request code 1 with a plain LOC_ACTION intent, so cancel() in onStart, onStop and
		// setScanSpan always targets the same alarm.
		pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 1, new Intent(
				"LOC_ACTION"), PendingIntent.FLAG_IMMUTABLE);
		alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	}
	
	@Override
	public void onStart() {
		// Spans under one second never arm the alarm and leave isrunning false, which makes
		// requestLocation a no-op.
		if (scanSpan >= 1000) {
			Log.d(AppConstants.S, "scanSpan=" + scanSpan);
			// Cancelled first so a repeated start does not leave two repeating alarms.
			alarmManager.cancel(pendingIntent);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), scanSpan,
					pendingIntent);
			isrunning = true;
		}
	}
	
	@Override
	public void onStop() {
		if (mLocBaiduClient != null) {
			mLocBaiduClient.unRegisterLocationListener(bdlocationListener);
			if (mLocBaiduClient.isStarted()) {
				mLocBaiduClient.stop();
			}
		}
		
		if (alarmManager != null)
			alarmManager.cancel(pendingIntent);
		
		if (listeners != null)
			listeners.clear();
		
		isrunning = false;
		// Restores the sentinel span so a later onStart stays idle until setScanSpan supplies a
		// span of at least 1000.
		scanSpan = 100;
	}
	
	@Override
	public boolean requestLocation(boolean three) {
		String time = MyApplication.getInstance().locationCache.getLastLocTime();
		// The backup time is read only when the main time is blank; when both are blank there is
		// no earlier fix and the request goes ahead.
		String backupTime = "";
		if (StringUtils2.isBlank(time))
			backupTime = MyApplication.getInstance().locationCache.getLastLocTimeBackup();
		try {
			String lastTime = StringUtils2.isBlank(backupTime) ? time : backupTime;
			long lst = StringUtils2.isBlank(lastTime) ? 0L : sdf.parse(lastTime).getTime();// 得到毫秒数
			long nst = System.currentTimeMillis();
			
			// 非强制定位且距上次定位未超过规则间隔（允许30秒偏差）时不定位
			boolean isRecent = false;
			
			// Skips the fix when the last one is younger than the span minus 30 s; with scanSpan
			// 300000 anything under 270000 ms old is skipped. A forced call (three true) or a
			// blank main time always proceeds.
			if (!three && !StringUtils2.isBlank(time) && (nst - lst) < (scanSpan - 30 * 1000)) {
				isRecent = true;
			}
			Log.d(AppConstants.S, "定位条件：" + isRecent + " 当前:" + DateUtils.getTimestampMillis()
					+ "上一次:" + DateUtils.formatMillis(lst) + " 规则：" + scanSpan + "  偏差条件："
					+ (scanSpan - 30 * 1000) + " 差：" + (nst - lst));
			if (isRecent) {
				return false;
			}
			
			MyApplication.getInstance().locationCache.getLastLocTimeBackup();
			if (isrunning) {
				// Held only while the fix is requested; the finally block releases it on every
				// path, and its catch absorbs the release attempted when acquire was never
				// reached.
				wakeLock.acquire();
				Log.d(AppConstants.S, "mLocBaiduClient.isStarted()=" + mLocBaiduClient.isStarted());
				// A started client just asks for a new fix; otherwise it is configured and
				// started, and the fix arrives through bdlocationListener.
				if (mLocBaiduClient != null && mLocBaiduClient.isStarted()) {
					mLocBaiduClient.requestLocation();
				} else {
					Log.d(AppConstants.S, "locClient is null or not started");
					
					LocationClientOption option = new LocationClientOption();
					
					boolean gps_enabled = MyApplication.getInstance().systemLocationManager
							.isProviderEnabled(LocationManager.GPS_PROVIDER);
					option.setOpenGps(gps_enabled);// 打开gps
					
					option.setAddrType("all");// 返回的定位结果包含地址信息
					option.setCoorType("gcj02");// 返回的定位结果是国测局经纬度(gcj02)
					option.setPriority(1);// 设置GPS优先
					option.setProdName("oncon");
					// The client's own repeat span; the listener stops the client after the first
					// result, so the alarm sets the real cadence.
					option.setScanSpan(5000);
					option.disableCache(true);// 禁止启用缓存定位
					
					mLocBaiduClient.setLocOption(option);
					
					mLocBaiduClient.registerLocationListener(bdlocationListener);
					
					if (!mLocBaiduClient.isStarted())
						mLocBaiduClient.start();
				}
				// True means a fix was requested, not that one arrived.
				return true;
			}
		} catch (Exception e) {
			Log.e(AppConstants.S, e.getMessage(), e);
		} finally {
			try {
				wakeLock.release();
			} catch (Exception ex) {
				
			}
		}
		return false;
	}
	
	/**
	 * Every result, success or failure, is turned into a LocationInfo, passed to all listeners,
	 * and then the client is unregistered and stopped so it runs once per request.
	 */
	BDLocationListener bdlocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				Log.d(AppConstants.S, "定位失败原因location = null");
			} else {
				
				LocationInfo info = new LocationInfo();
				
				if (location.getLocType() == BDLocation.TypeGpsLocation // GPS 61
						|| location.getLocType() == BDLocation.TypeNetWorkLocation/* 网络定位结果 161 */) {
					StringBuffer sb = new StringBuffer(256);
					sb.append("time : ");
					sb.append(location.getTime());
					sb.append("\\error code : ");
					sb.append(location.getLocType());
					sb.append("\\latitude : ");
					sb.append(location.getLatitude());
					sb.append("\\lontitude : ");
					sb.append(location.getLongitude());
					sb.append("\\radius : ");
					sb.append(location.getRadius());
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						sb.append("\\loctype : " + "GPS");
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						sb.append("\\addr : ");
						sb.append(location.getAddrStr());
						sb.append("\\loctype : " + "NetWork");
					}
					
					Log.d(AppConstants.S, "sb.toString()=" + sb.toString());
					
					String latitude = "" + location.getLatitude();// 纬度
					String longitude = "" + location.getLongitude();// 经度
					
					// Joined as "lon,lat", the format Mars2Wgs.latlon02To84 takes, since the
					// client was asked for gcj02 coordinates.
					String before = longitude.concat(",").concat(latitude);
					
					String after = Mars2Wgs.latlon02To84(before);
					
					// When the conversion yields no comma, the unconverted gcj02 values are kept.
					if (after != null && after.indexOf(",") > 0) {
						longitude = after.substring(0, after.indexOf(","));
						latitude = after.substring(after.indexOf(",") + ",".length());
					}
					
					Log.d(AppConstants.S, "定时定位前=" + before + " 后=" + after + " longitude=" + longitude
							+ " latitude=" + latitude);
					
					info.setLatitude(latitude);// 设置纬度
					info.setLongitude(longitude);// 设置经度
					
					Log.d(AppConstants.S, "location.getLocType()=" + location.getLocType());
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						info.setType("GPS");
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						info.setType("LBS");
					}
					info.setLocationStatus("0");
					info.setLocationStatusErrorDesc("");
				} else {
					Log.d(AppConstants.S, "定位失败原因=" + location.getLocType());
					
					info.setLatitude("0");// 设置纬度
					info.setLongitude("0");// 设置经度
					info.setType("LBS");// 设置定位方式
					// Status -3 with zero coordinates marks a failed fix; success uses status "0".
					info.setLocationStatus("-3");// 设置定位状态为错误
					info.setLocationStatusErrorDesc("定位失败，原因：" + getLocTypeInfo(location.getLocType()));
				}
				info.setSubmitTime(location.getTime());// 设置提交时间
				
				Iterator<String> it = listeners.keySet().iterator();
				Log.d(AppConstants.S, "listeners.size()=" + listeners.size());
				while (it.hasNext()) {
					Log.d(AppConstants.S, "百度定位回调接口==" + listeners);
					listeners.get(it.next()).onReceiveLocation(info);
				}
				
				if (mLocBaiduClient != null) {
					mLocBaiduClient.unRegisterLocationListener(bdlocationListener);
					if (mLocBaiduClient.isStarted()) {
						mLocBaiduClient.stop();
						
						Log.d(AppConstants.S, "定时定位结束，关闭定位模块");
					}
				}
			}
		}
	};
	
	@Override
	public int getScanSpan() {
		return scanSpan;
	}
	
	@Override
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
		// A running schedule is re-armed with the new span; a span under 1000 shuts the whole
		// client down via onStop.
		if (isrunning) {
			alarmManager.cancel(pendingIntent);
			if (scanSpan < 1000) {
				onStop();
			} else {
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
						scanSpan, pendingIntent);
			}
		}
	}
	
	@Override
	public void addLocListener(LocListener listener, String id) {
		// The first listener registered under an id wins; later ones with the same id are ignored.
		if (listeners != null && listeners.get(id) == null) {
			listeners.put(id, listener);
		}
	}
	
	@Override
	public void removeLocListener(String id) {
		if (listeners != null) {
			listeners.remove(id);
		}
	}
	
	@Override
	public void removeAllLocListener() {
		if (listeners != null) {
			listeners.clear();
		}
	}
	
	@Override
	public boolean isStart() {
		return isrunning;
	}
	
	public String getLocTypeInfo(int locTypeCode) {
		String errorInfo_LocationStatusErrorDesc = null;
		
		if (locTypeCode == BDLocation.TypeGpsLocation) {
			errorInfo_LocationStatusErrorDesc = "GPS定位结果";
		} else if (locTypeCode == BDLocation.TypeCriteriaException) {
			errorInfo_LocationStatusErrorDesc = "扫描整合定位依据失败，此时定位结果无效";
		} else if (locTypeCode == BDLocation.TypeNetWorkException) {
			errorInfo_LocationStatusErrorDesc = "网络异常，定位无效";
		} else if (locTypeCode == BDLocation.TypeCacheLocation) {
			errorInfo_LocationStatusErrorDesc = "定位缓存的结果";
		} else if (locTypeCode == BDLocation.TypeOffLineLocation) {
			errorInfo_LocationStatusErrorDesc = "离线定位结果";
		} else if (locTypeCode == BDLocation.TypeOffLineLocationFail) {
			errorInfo_LocationStatusErrorDesc = "离线定位失败";
		} else if (locTypeCode == BDLocation.TypeOffLineLocationNetworkFail) {
			errorInfo_LocationStatusErrorDesc = "网络连接失败时，本地离线定位时对应的返回结果";
		} else if (locTypeCode == BDLocation.TypeNetWorkLocation) {
			errorInfo_LocationStatusErrorDesc = "网络定位结果";
		} else if (locTypeCode >= 162 && locTypeCode <= 167) {
			
			errorInfo_LocationStatusErrorDesc = "服务端定位失败";
		} else if (locTypeCode == 502) {
			errorInfo_LocationStatusErrorDesc = "KEY参数错误";
		} else if (locTypeCode == 505) {
			errorInfo_LocationStatusErrorDesc = "KEY不存在或者非法";
		} else if (locTypeCode == 601) {
			errorInfo_LocationStatusErrorDesc = "KEY服务被开发者禁用";
		} else if (locTypeCode == 602) {
			errorInfo_LocationStatusErrorDesc = "KEY Mcode不匹配";
		} else if (locTypeCode >= 501 && locTypeCode <= 700) {
			errorInfo_LocationStatusErrorDesc = "KEY验证失败";
		} else {
			errorInfo_LocationStatusErrorDesc = "未知错误";
		}
		return errorInfo_LocationStatusErrorDesc;
	}
	
}
