package com.ralreno.onloc.receiver;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.busi.BusiDealService;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.LocationInfo;
import com.ralreno.onloc.entry.LocationRule;

import unnamed.AppConstants;

/**
 * 按定位规则定时定位并上报：init 读取当天的定位规则，有效时以规则的间隔（秒）启动定时定位客户端和
 * 守护线程；每次定位结果记下定位时间，剔除漂移的位置后上报（失败时存入本地，下次补传）。
 */
public class LocationMan {
	private static final String LISTENER_ID = "LocationMan";

	private Context mContext;
	private LocaClient mLocClient;

	private final LocListener mLocListener = new LocListener() {
		@Override
		public void onReceiveLocation(final LocationInfo info) {
			String now = DateUtil.getFullDateTimeString("-", ":");
			MyApplication.getInstance().locationCache.setLastLocTime(now);
			if (StringUtil.isNull(info.getSubmitTime())) {
				info.setSubmitTime(now);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					BusiDealService service = new BusiDealService(mContext);
					// 成功的定位先检查漂移，漂移的位置不上报；失败的定位照样上报其状态
					if ("0".equals(info.getLocationStatus())
							&& service.checkLocationDrift(info.getLongitude(), info.getLatitude(),
									info.getSubmitTime())) {
						Log.d(AppConstants.S, "定位漂移，不上报：" + info.getLongitude() + "," + info.getLatitude());
						return;
					}
					service.dealSingleLocInfo(info);
					service.dealBatchLocation();
				}
			}).start();
		}
	};

	public LocationMan(Context context) {
		this.mContext = context;
	}

	/**
	 * 按当前的定位规则启动定时定位；没有规则或当天不在规则内时不启动。
	 */
	public void init() {
		LocationRule rule = MyApplication.getInstance().locationRuleStore.getLocationRule();
		int spanMillis = 0;
		if (rule != null && !StringUtil.isNull(rule.getDayStartTime()) && !StringUtil.isNull(rule.getDayEndTime())) {
			try {
				spanMillis = Integer.parseInt(rule.getInteval().trim()) * 1000;
			} catch (Exception e) {
				spanMillis = 0;
			}
		}
		if (spanMillis < 1000) {
			Log.d(AppConstants.S, "没有有效的定位规则，不启动定时定位");
			return;
		}
		if (mLocClient == null) {
			mLocClient = new OnlocLocClient(mContext);
			mLocClient.onCreate();
		}
		mLocClient.setScanSpan(spanMillis);
		mLocClient.addLocListener(mLocListener, LISTENER_ID);
		mLocClient.onStart();
		LocDaemonThread.getInstance().startThread(spanMillis);
		Log.d(AppConstants.S, "定时定位已启动，间隔(毫秒)：" + spanMillis);
	}

	/**
	 * 发起一次定位；force 为 true 时不论距上次定位多久。
	 */
	public boolean requestLocation(boolean force) {
		return mLocClient != null && mLocClient.requestLocation(force);
	}

	/** 停止定时定位 */
	public void stopLoc() {
		if (mLocClient != null) {
			mLocClient.removeAllLocListener();
			mLocClient.onStop();
			LocDaemonThread.getInstance().stopThread();
		}
	}

	/** 定时定位是否在运行 */
	public boolean isStart() {
		return mLocClient != null && mLocClient.isStart();
	}
}
