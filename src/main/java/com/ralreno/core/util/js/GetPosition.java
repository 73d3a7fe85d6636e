/*
 * Gets one device location through the Baidu location SDK and passes it to a PositionListener as a
 * JSON string. The constructor sets up a LocationClient and a 30-second timeout thread, and
 * getCurrentPosition starts both. The SDK callback and the timeout each post a message to
 * UIHandler. UIHandler stops locating and the timer, then reports either a coordinate result or
 * {"status":"0"}. Call getCurrentPosition once per instance, because a Thread can be started only
 * once.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import unnamed.AppConstants;

public class GetPosition {

	/**
	 * 定位超时
	 */
	private static final int MESSAGE_LOCATION_OVERTIME = 0x04;
	/**
	 * 定位完成
	 */
	private static final int MESSAGE_LOCED = 0x06;

	LocationClient mLocationClient = null;

	public GetPosition(Context context, PositionListener l) {
		try {
			// 定位初始化
			mLocationClient = new LocationClient(context);
			LocationClientOption option = new LocationClientOption();
			option.disableCache(true);// 禁止启用缓存定位
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// 高精度定位模式（Hight_Accuracy）
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setPriority(LocationClientOption.GpsFirst); // 设置定位优先级
			option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
			option.setLocationNotify(true);// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
			option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果，可以在BDLocation.
			// getLocationDescribe里得到
			option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位进程
			option.SetIgnoreCacheException(false);// 设置是否收集Crash信息
			option.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果
			  option.setProdName("oncon");
			//设置定位间隔
			option.setScanSpan(5000);
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {
					// mUIHandler is assigned after registration, which works because callbacks
					// only arrive after start(). Posting the fix moves its handling onto the
					// handler's thread.
					mUIHandler.obtainMessage(MESSAGE_LOCED, location).sendToTarget();
				}
			});
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}

		locationOvertimeThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(30000); // 超时时间30秒
					mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
				} catch (InterruptedException e) {
					Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
		// The no-argument Handler binds to the Looper of the constructing thread, so the
		// constructor must run on a thread that has one, such as the main thread.
		mUIHandler = new UIHandler(this);
		mPositionListener = l;
	}

	/**
	 * 获取当前地理坐标，定位方式为精确定位
	 * 
	 */
	public void getCurrentPosition() {
		try {
			mLocationClient.start();
			locationOvertimeThread.start();
		} catch (Exception e) {

		}
	}

	/**
	 * 停止定位
	 */
	private void stopLoc() {
		try {
			// Interrupting the sleeping timeout thread ends it with an InterruptedException, so it
			// never posts the overtime message.
			locationOvertimeThread.interrupt();
			mLocationClient.stop();
		} catch (Exception e) {

		}
	}

	/**
	 * 返回地理坐标
	 * 
	 * @param gps
	 */
	private void returnCurrentPosition(String gps) {
		if (null != mPositionListener) {
			mPositionListener.getCurrentPosition(gps);
		}
	}

	static class UIHandler extends Handler {

		/**
		 * Held weakly so that queued messages do not keep the GetPosition object alive.
		 */
		WeakReference<GetPosition> mObj;

		UIHandler(GetPosition obj) {
			mObj = new WeakReference<GetPosition>(obj);
		}

		public void handleMessage(Message msg) {
			GetPosition obj = mObj.get();
			switch (msg.what) {
			// Reached when no fix was handled within 30000 ms. It ends with status 0.
			case MESSAGE_LOCATION_OVERTIME:
				obj.stopLoc();
				obj.returnCurrentPosition("{\"status\":\"0\"}");
				break;

			case MESSAGE_LOCED:
				obj.stopLoc();
				try {
					BDLocation location = (BDLocation) msg.obj;
					if (location == null) {
						obj.returnCurrentPosition("{\"status\":\"0\"}");
						return;
					}
					// 61 GPS定位结果，GPS定位成功
					// 161 网络定位结果，网络定位成功
					if (location.getLocType() == 61 || location.getLocType() == 161) {
						// 返回到页面
						try {
							// Only location types 61 and 161 reach this branch. For example, a
							// result gives {"status":"1","latitude":39.9,"lontitude":116.4}, using
							// the key spelling as written.
							JSONObject json = new JSONObject();
							json.put("status", "1");
							json.put("latitude", location.getLatitude());
							json.put("lontitude", location.getLongitude());
							Log.d(AppConstants.LOG_TAG,
									"receive location:" + json.toString());
							obj.returnCurrentPosition(json.toString());
						} catch (Exception e) {
							Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
						}

					} else {
						obj.returnCurrentPosition("{\"status\":\"0\"}");
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	}

	UIHandler mUIHandler;
	Thread locationOvertimeThread;

	public interface PositionListener {
		/**
		 * Receives status "1" with coordinates, or status "0" on timeout, a null fix or another
		 * location type.
		 */
		public void getCurrentPosition(String json);
	}

	PositionListener mPositionListener;
}
