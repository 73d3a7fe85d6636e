package com.ralreno.onloc.receiver;

/**
 * 定时定位客户端：onCreate 后 setScanSpan 设定间隔（毫秒，不小于 1000 才会定时），onStart 开始定时、
 * requestLocation 发起一次定位，结果交给用 addLocListener 登记的各个监听，onStop 停止。
 */
public interface LocaClient {

	void onCreate();

	void onStart();

	void onStop();

	/**
	 * 发起一次定位；force 为 false 时，距上次定位不到一个间隔则不定位。返回是否发起了定位。
	 */
	boolean requestLocation(boolean force);

	int getScanSpan();

	void setScanSpan(int scanSpan);

	void addLocListener(LocListener listener, String id);

	void removeLocListener(String id);

	void removeAllLocListener();

	boolean isStart();
}
