/*
 * Reacts to connectivity-change broadcasts in three independent steps: it restarts location on the
 * running OnLocService instance when an active network is available, forwards the change to
 * BroadcastHelper through the application instance, and, when NetworkChecker reports mobile or
 * wifi as available, resubmits stored location data on a background thread through
 * BusiDealService.dealBatchLocation. No step depends on the outcome of another, so each runs even
 * if an earlier one is skipped.
 */
package com.ralreno.onloc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.busi.BusiDealService;

import unnamed.AppConstants;
import unnamed.BroadcastHelper;
import unnamed.NetworkChecker;

/**
 * 监测网络状态广播
 */
public class NetCheckReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        Log.d(AppConstants.TAG, "检测到网络变化...");
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; then location is not
        // restarted, but the later steps still run.
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isAvailable()) {
                // mDemoService is a static field shared across the app; when it is null, the
                // location restart is skipped.
                if (OnLocService.mDemoService != null) {
                    OnLocService.mDemoService.startLocation();
                }
            }
        }

        if (MyApplication.getInstance() != null) {
            BroadcastHelper.onNetworkChanged(MyApplication.getInstance());
        }

        NetworkChecker networkStatusChecker = new NetworkChecker(context);

        boolean mobileNetStatus = networkStatusChecker.isMobileAvailable();
        boolean wifiNetStatus = networkStatusChecker.isWifiAvailable();

        Log.d(AppConstants.TAG, "网络状态读数[mobileNetStatus:" + mobileNetStatus + ";wifiNetStatus:" + wifiNetStatus + ";]");
        // This second availability check uses NetworkChecker rather than the ConnectivityManager
        // result above, so the two checks are evaluated separately.
        if (mobileNetStatus || wifiNetStatus) {
            Log.d(AppConstants.TAG, "网络可用，即将补传定位数据...");
            //网络可用，启动补传程序
            new Thread(new Runnable() {
                public void run() {
                    new BusiDealService(MyApplication.getInstance()).dealBatchLocation();
                }
            }).start();
        }
    }
}
