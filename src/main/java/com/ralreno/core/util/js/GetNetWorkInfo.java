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

/**
 * Gives the network state as a JSON array string, with one entry for each non-empty IPv4, IPv6,
 * VPN IPv4 and VPN IPv6 address.
 */
public class GetNetWorkInfo {



	public String getNetWorkInfo() {
		JSONObject object = new JSONObject();
		try {
			JSONArray mInfoArr = new JSONArray();
			String type = NetworkUtil.getNetworkType();
			// An empty type is reported as "fail", and "2g" or "3g" in any case are both reported
			// as "edge".
			if (TextUtils.isEmpty(type)) {
				type = "fail";
			} else if ("2g".equalsIgnoreCase(type) || "3g".equalsIgnoreCase(type)) {
				type = "edge";
			}
			boolean isConnected = NetworkUtil.isConnected(MyApplication.getInstance());
			// When not connected the result is an empty array "[]", not a status object.
			if (isConnected) {
				IpInfo ipInfo = NetworkUtil.getIpInfo();
				if (!TextUtils.isEmpty(ipInfo.ipv4Address)) {
					JSONObject obj4 = new JSONObject();
					obj4.put("network_type", type);
					obj4.put("iptype", "ipv4");
					obj4.put("ipadr", ipInfo.ipv4Address);
					obj4.put("mask", ipInfo.ipv4Mask);
					obj4.put("gateway", ipInfo.ipv4Gateway);
					obj4.put("pri_dns", ipInfo.priDns);
					obj4.put("back_dns", ipInfo.backDns);
					mInfoArr.put(obj4);
				}
				if (!TextUtils.isEmpty(ipInfo.ipv6Address)) {
					JSONObject obj6 = new JSONObject();
					obj6.put("network_type", type);
					obj6.put("iptype", "ipv6");
					obj6.put("ipadr", ipInfo.ipv6Address);
					obj6.put("mask", ipInfo.ipv6Mask);
					// IPv6 and VPN entries always carry an empty gateway; only the plain IPv4
					// entry reports one.
					obj6.put("gateway", "");
					obj6.put("pri_dns", ipInfo.priDns);
					obj6.put("back_dns", ipInfo.backDns);
					mInfoArr.put(obj6);
				}

				if (!TextUtils.isEmpty(ipInfo.vpnIpv4Address)) {
					JSONObject obj4 = new JSONObject();
					obj4.put("network_type", "vpn");
					obj4.put("iptype", "ipv4");
					obj4.put("ipadr", ipInfo.vpnIpv4Address);
					obj4.put("mask", ipInfo.vpnIpv4Mask);
					obj4.put("gateway", "");
					obj4.put("pri_dns", ipInfo.priDns);
					obj4.put("back_dns", ipInfo.backDns);
					mInfoArr.put(obj4);
				}
				if (!TextUtils.isEmpty(ipInfo.vpnIpv6Address)) {
					JSONObject obj6 = new JSONObject();
					obj6.put("network_type", "vpn");
					obj6.put("iptype", "ipv6");
					obj6.put("ipadr", ipInfo.vpnIpv6Address);
					obj6.put("mask", ipInfo.vpnIpv6Mask);
					obj6.put("gateway", "");
					obj6.put("pri_dns", ipInfo.priDns);
					obj6.put("back_dns", ipInfo.backDns);
					mInfoArr.put(obj6);
				}
			}

			return mInfoArr.toString();

		} catch (Exception e) {
			try {
				object.put("status", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
		}

		// Reached only after an exception, so callers must accept either an array or an object
		// with status "0".
		return object.toString();
	}



}
