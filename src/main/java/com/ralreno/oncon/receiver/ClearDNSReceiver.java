/*
 * On a broadcast, and only while the network is connected, this removes a fixed set of host names
 * from the JVM's internal InetAddress lookup cache using reflection, so the next lookup of each
 * host resolves afresh. A missing top-level cache field is logged in onReceive. Failures inside
 * the map step are swallowed.
 */
package com.ralreno.oncon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.util.Log;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Map;

public class ClearDNSReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Clearing only while connected means the lookup that follows can reach a resolver instead
		// of failing and caching nothing useful.
		if (NetworkStatusCheck.isNetworkConnected(context)) {
			try {
				ClearDNSReceiver.clearDnsCache();
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * 清除DNS缓存
	 */
	private static void clearDnsCache() throws NoSuchFieldException,IllegalAccessException {
		// addressCache is a static field, so field.get ignores its argument; if the field does not
		// exist, NoSuchFieldException reaches onReceive and is logged there.
		Field field = InetAddress.class.getDeclaredField("addressCache");
		field.setAccessible(true);
		Object addressCache = field.get(InetAddress.class);
		// 下面才是重点
		Class<?> cacheClass = addressCache.getClass();
		try {
			field = cacheClass.getDeclaredField("type");
			field.setAccessible(true);
		} catch (Exception e) {
		}
		try {
			field = cacheClass.getDeclaredField("cache");
			field.setAccessible(true);
			// The inner map is keyed by host name; removing a key drops that host's cached entry,
			// and removing an absent key does nothing.
			Map<String, Object> cache = (Map<String, Object>) field.get(addressCache);

			cache.remove(SIXmppAccout.domain);
			cache.remove("sip.chatservice.example");
			cache.remove("www.chatservice.example");
			cache.remove("jk.officeportal.example");
		} catch (Exception e) {
		}
	}
}
