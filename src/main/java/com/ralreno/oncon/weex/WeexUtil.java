/*
 * Sets up the Weex engine for the app and offers two static helpers for Weex modules. init first
 * runs the WeexSDK base setup, then publishes custom options and debug flags, builds an InitConfig
 * with image, rich-text, HTTP and JS-exception adapters, and initializes the engine with it. Only
 * after that does it register the app's modules and components under the names JS bundles call.
 * log and genFailRes keep no state and do not depend on init.
 */
package com.ralreno.oncon.weex;

import android.app.Application;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.weex.adapter.WeexHttpAdapter;
import com.ralreno.oncon.weex.adapter.WeexJSExceptionAdapter;
import com.ralreno.oncon.weex.component.YXWXVideo;
import com.ralreno.oncon.weex.component.YXWXWeb;
import com.ralreno.oncon.weex.module.YX3rdPartySDK;
import com.ralreno.oncon.weex.module.YXAccount;
import com.ralreno.oncon.weex.module.YXAlbum;
import com.ralreno.oncon.weex.module.YXCacheData;
import com.ralreno.oncon.weex.module.YXDB;
import com.ralreno.oncon.weex.module.YXDevice;
import com.ralreno.oncon.weex.module.YXEvent;
import com.ralreno.oncon.weex.module.YXEventModule;
import com.ralreno.oncon.weex.module.YXFileTransfer;
import com.ralreno.oncon.weex.module.YXLocal;
import com.ralreno.oncon.weex.module.YXLocation;
import com.ralreno.oncon.weex.module.YXLogIn;
import com.ralreno.oncon.weex.module.YXNavigatorModule;
import com.ralreno.oncon.weex.module.YXPay;
import com.ralreno.oncon.weex.module.YXSession;
import com.ralreno.oncon.weex.module.YXShare;
import com.ralreno.oncon.weex.module.YXTools;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;
import com.taobao.weex.common.WXException;

import unnamed.JsonMap;

public class WeexUtil extends WeexSDK{
	
	/**
	 * Prefixes each line so Weex output can be filtered; log("ready", "Nav") prints
	 * "WeexIF:Nav::ready".
	 */
	static public void log(String msg,String tag){
		Log.print("WeexIF:" + tag + "::" + msg);
	}

	/**
	 * Meant to run before any WXSDKInstance renders, since a bundle can only reach modules and
	 * components registered here.
	 */
	@Override
	public void init(Application application) {
		super.init(application);
		try {
			WXSDKEngine.addCustomOptions("appName","oncon");
			WXSDKEngine.addCustomOptions("appGroup","si-tech");
			// debugMode comes from WeexSDK and is sent as the text "true" or "false", because
			// custom options take strings.
			WXSDKEngine.addCustomOptions("debugMode",Boolean.toString(debugMode));

			WXEnvironment.setOpenDebugLog(WeexSDK.debugMode);

			WXEnvironment.setApkDebugable(WeexSDK.debugMode);

			//定制化配置
			//weex使用图片加载器
			InitConfig.Builder configBuilder = new InitConfig.Builder();
			configBuilder.setImgAdapter(new ImageAdapter());

			//富文本的图片加载器
			configBuilder.setDrawableLoader(new RichtextImageAdapter(application));
			//设置http的真是请求
			configBuilder.setHttpAdapter(new WeexHttpAdapter());
			//JS异常处理
			configBuilder.setJSExceptionAdapter(new WeexJSExceptionAdapter());

			configBuilder.setWebSocketAdapterFactory(new IWebSocketAdapterFactory() {
				@Override
				public IWebSocketAdapter createWebSocketAdapter() {
					return null;
				}
			});


			//initialize参数说明：需要一个application ， 一些自定义config配置
			WXSDKEngine.initialize(application,
					configBuilder.build()
			);

            //注册weex的模块 ===== weex定制化开发过程中后续需要注意的
			WXSDKEngine.registerModule("navigator", YXNavigatorModule.class);
			// JS code looks modules up by these strings, not by class, so renaming one breaks
			// every bundle that calls it.
			WXSDKEngine.registerModule("event", YXEventModule.class);
			WXSDKEngine.registerModule("YXAccount", YXAccount.class);
			WXSDKEngine.registerModule("YXSession", YXSession.class);
			WXSDKEngine.registerModule("YXLocal", YXLocal.class);
			WXSDKEngine.registerModule("YXDB", YXDB.class);
			WXSDKEngine.registerModule("YXCacheData", YXCacheData.class);
			WXSDKEngine.registerModule("YXDevice", YXDevice.class);
			WXSDKEngine.registerModule("YXLocation", YXLocation.class);
			WXSDKEngine.registerModule("YXLogIn", YXLogIn.class);
			WXSDKEngine.registerModule("YXShare", YXShare.class);
			WXSDKEngine.registerModule("YXAlbum", YXAlbum.class);
			WXSDKEngine.registerModule("YXFileTransfer", YXFileTransfer.class);
			WXSDKEngine.registerModule("YXPay", YXPay.class);

			WXSDKEngine.registerModule("YXTools", YXTools.class);
			WXSDKEngine.registerModule("YX3rdPartySDK", YX3rdPartySDK.class);
			WXSDKEngine.registerModule("YXEvent", YXEvent.class);

			// Components become template tags, so bundles write YXWeb and YXLivePlayer; the
			// live-player tag is backed by YXWXVideo.
			WXSDKEngine.registerComponent("YXWeb",YXWXWeb.class);
			WXSDKEngine.registerComponent("YXLivePlayer",YXWXVideo.class);

		} catch (WXException e) {
			// A WXException from any registration lands here, and every module and component after
			// the failing one stays unregistered, with only a stack trace left behind.
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the failure payload modules hand back to JS: status is always "0", and desc is added
	 * only for non-empty text, so genFailRes(null) and genFailRes("") both give just
	 * {"status":"0"}.
	 */
	static public JsonMap genFailRes(String errMsg) {
		JsonMap map = new JsonMap();
		map.put("status", "0");
		if(!TextUtils.isEmpty(errMsg))
			map.put("desc", errMsg);
		
		return map;
	}

}
