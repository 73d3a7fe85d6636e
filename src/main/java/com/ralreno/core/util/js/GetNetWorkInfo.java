/*
 * Describes the device's current network addresses as a JSON array string, one entry per address
 * found. It first labels the link type from NetworkUtil. Then, only while connected, it adds an
 * entry for each non-empty IPv4, IPv6, VPN IPv4 and VPN IPv6 address, so the array holds zero to
 * four entries. On any exception it returns {"status":"0"} instead of an array.
 */
package com.ralreno.core.util.js;

import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.IpInfo;
import unnamed.NetworkUtil;

public class GetNetWorkInfo {



	/**
	 * A device that is not connected yields "[]", not an error object; callers can tell the cases
	 * apart by whether the text is an array or an object.
	 */
	public String getNetWorkInfo() {
		JSONObject object = new JSONObject();
		try {
			JSONArray mInfoArr = new JSONArray();
			String type = NetworkUtil.getNetworkType();
			// An empty type becomes "fail", and both "2g" and "3g" are reported as "edge", matched
			// without regard to case.
			if (TextUtils.isEmpty(type)) {
				type = "fail";
			} else if ("2g".equalsIgnoreCase(type) || "3g".equalsIgnoreCase(type)) {
				type = "edge";
			}
			boolean isConnected = NetworkUtil.isConnected(MyApplication.getInstance());
			if (isConnected) {
				IpInfo ipInfo = NetworkUtil.getIpInfo();
				if (!TextUtils.isEmpty(ipInfo.ipv4Address)) {
					JSONObject ipv4Entry = new JSONObject();
					ipv4Entry.put("network_type", type);
					ipv4Entry.put("iptype", "ipv4");
					ipv4Entry.put("ipadr", ipInfo.ipv4Address);
					ipv4Entry.put("mask", ipInfo.ipv4Mask);
					ipv4Entry.put("gateway", ipInfo.ipv4Gateway);
					ipv4Entry.put("pri_dns", ipInfo.priDns);
					ipv4Entry.put("back_dns", ipInfo.backDns);
					mInfoArr.put(ipv4Entry);
				}
				// IPv6 and VPN entries always send an empty gateway, and every entry repeats the
				// same primary and backup DNS.
				if (!TextUtils.isEmpty(ipInfo.ipv6Address)) {
					JSONObject ipv6Entry = new JSONObject();
					ipv6Entry.put("network_type", type);
					ipv6Entry.put("iptype", "ipv6");
					ipv6Entry.put("ipadr", ipInfo.ipv6Address);
					ipv6Entry.put("mask", ipInfo.ipv6Mask);
					ipv6Entry.put("gateway", "");
					ipv6Entry.put("pri_dns", ipInfo.priDns);
					ipv6Entry.put("back_dns", ipInfo.backDns);
					mInfoArr.put(ipv6Entry);
				}

				if (!TextUtils.isEmpty(ipInfo.vpnIpv4Address)) {
					JSONObject ipv4Entry = new JSONObject();
					// VPN entries use network_type "vpn" rather than the link type worked out
					// above.
					ipv4Entry.put("network_type", "vpn");
					ipv4Entry.put("iptype", "ipv4");
					ipv4Entry.put("ipadr", ipInfo.vpnIpv4Address);
					ipv4Entry.put("mask", ipInfo.vpnIpv4Mask);
					ipv4Entry.put("gateway", "");
					ipv4Entry.put("pri_dns", ipInfo.priDns);
					ipv4Entry.put("back_dns", ipInfo.backDns);
					mInfoArr.put(ipv4Entry);
				}
				if (!TextUtils.isEmpty(ipInfo.vpnIpv6Address)) {
					JSONObject ipv6Entry = new JSONObject();
					ipv6Entry.put("network_type", "vpn");
					ipv6Entry.put("iptype", "ipv6");
					ipv6Entry.put("ipadr", ipInfo.vpnIpv6Address);
					ipv6Entry.put("mask", ipInfo.vpnIpv6Mask);
					ipv6Entry.put("gateway", "");
					ipv6Entry.put("pri_dns", ipInfo.priDns);
					ipv6Entry.put("back_dns", ipInfo.backDns);
					mInfoArr.put(ipv6Entry);
				}
			}

			// Example: a connected device with only an IPv4 address gives a one-entry array whose
			// iptype is "ipv4".
			return mInfoArr.toString();

		} catch (Exception e) {
			try {
				object.put("status", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
		}

		return object.toString();
	}



}
