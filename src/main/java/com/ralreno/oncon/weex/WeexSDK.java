/*
 * Gives the rest of the app one shared WeexSDK object and uses it to build Weex fragments and
 * start Weex screens through intents. getInstance creates the object by reflection from the class
 * named WeexUtil, and clear drops it so the next call builds a new one. init must run before
 * either openWeexActivity, because both resolve and start activities through the stored
 * Application. Every factory and launcher catches its own failures and either returns null or logs
 * them.
 */
package com.ralreno.oncon.weex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AppConfig;

public class WeexSDK {
	public Application application;
	/**
	 * Null until the first getInstance that succeeds, and set back to null by clear.
	 */
	public static WeexSDK instance = null;
	public static boolean debugMode = true;
	public static final Object instanceLock = new Object();
	
	public static void clear(){
		instance = null;
	}

	public static WeexSDK getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					// If WeexUtil cannot be loaded, instantiated or cast, the exception is
					// swallowed and instance stays null, so callers may get null back; isInit
					// reports whether creation succeeded.
					try {
						Class<?> clsUtil = Class.forName("com.ralreno.oncon.weex.WeexUtil");
						instance = (WeexSDK) clsUtil.newInstance();
					} catch (Exception e) {
					}
				}
			}
		}
		return instance;
	}
	
	public static boolean isInit() {
		return instance != null;
	}
	
	public WeexBaseFragment createFragment() {
		// Returns null when the class cannot be loaded or instantiated, since any Throwable is
		// caught; the debug log runs only on success.
		WeexBaseFragment result = null;
		try {
			String packageName = MyApplication.getInstance().getPackageName();//获取包名
			String className = "com.ralreno.oncon.weex.WeexFragment";//oncon默认继承
			// One specific package name gets a different fragment subclass; every other package
			// gets the default one.
			if(packageName.equals("com.myyule.android")){
				className = "com.ralreno.myyule.weex.WeexFragment";//mini播放器
			}
			Class<?> clsFragment = Class.forName(className);
			result = (WeexBaseFragment) clsFragment.newInstance();
			Log.debug("myyule有mini播放器页面",className);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	public void init(Application application) {
		this.application = application;
	}
	/**
	 * 打开Weex Activity进行显示
	 * @param url
	 */
	public void openWeexActivity(String url) {
		try {
			Intent intent = new Intent("com.taobao.android.intent.action.WEEX");
			if(url.toLowerCase().startsWith("file")) {
				intent.setAction("com.taobao.android.intent.action.WEEXFILE");
				intent.putExtra("url", url);
			} else {
				intent.setData(Uri.parse(url));
			}
			// NEW_TASK is needed because the start goes through the Application context, not an
			// Activity; setPackage limits resolution to this app's own components.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setPackage(application.getPackageName());
			application.startActivity(intent);
		} catch (Exception e) {
			Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * 此方法用于打开Weex Activity进行显示
	 * @param url Weex页面地址
	 * @param appId Weex页面对应的appId
	 */
	public void openWeexActivity(String url,String appId){
		try {
			Intent intent = new Intent("com.taobao.android.intent.action.WEEXFRAGMENT");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setPackage(application.getPackageName());
			intent.putExtra("appid",appId);
			intent.putExtra("url",url);
			application.startActivity(intent);
		} catch (Exception e) {
			Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
		}
	}
}
