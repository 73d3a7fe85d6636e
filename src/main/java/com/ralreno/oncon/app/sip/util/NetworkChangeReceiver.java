package com.ralreno.oncon.app.sip.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.NetworkUtil;

/**
 * Receives the connectivity broadcast and tells every registered listener the new network type
 * (NetworkUtil.getNetworkType: -1 none, 0 mobile, 1 wifi, 2 other). Screens that show web or Weex
 * pages add themselves to listeners when made and remove themselves when destroyed.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write: screens can add or remove themselves while a broadcast is being delivered,
     * and each delivery loops over a snapshot.
     */
    public static final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<NetworkChangeListener>();

    public interface NetworkChangeListener {
        void onNetChange(int netType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Read once, so every listener gets the same value for this change.
        int netType = NetworkUtil.getNetworkType(context);
        for (NetworkChangeListener listener : listeners) {
            listener.onNetChange(netType);
        }
    }
}
