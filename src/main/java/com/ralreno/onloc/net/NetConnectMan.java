/*
 * Holds the server endpoints as static constants and, per instance, the application object plus
 * the device identifier read from it when the instance is built.
 */
package com.ralreno.onloc.net;

import com.ralreno.oncon.application.MyApplication;

public class NetConnectMan {

	public static final int HEART_BEAT_INTERVAL = 1000 * 60;

	public static final String UDP_HOST = "203.0.113.10";

	public static final int UDP_PORT = 9504;

	public static String HTTP_ADDRESS = "http://203.0.113.10:10047";

	public static String UPLOAD_URL = "http://files.example/fileSys/uploadFile?id=";

	private String imei = "357806042917012";

	private MyApplication app;

	public NetConnectMan(MyApplication app) {
		this.app = app;
		// This replaces the field's initial value, so getImei returns what deviceInfo reports; a
		// null app throws NullPointerException here.
		imei = this.app.deviceInfo.getDeviceId();
	}

	public MyApplication getApp() {
		return app;
	}

	public String getImei() {
		return imei;
	}
}
