package com.ralreno.onloc.receiver;

import com.ralreno.onloc.entry.LocationInfo;

/**
 * 定位结果监听：成功时 locationStatus 为 "0"，失败时为 "-3"，坐标为 WGS-84。
 */
public interface LocListener {
	void onReceiveLocation(LocationInfo info);
}
