package com.ralreno.oncon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用内的通知广播（如“我的应用”“企业数据”改变）：收到某个 action 时，回调为这个 action
 * 登记的监听。
 */
public class OnNotiReceiver extends BroadcastReceiver {

    public interface NotiListener {
        void finishNoti(String action);
    }

    public interface OnNotiListener extends NotiListener {
    }

    private final HashMap<String, List<NotiListener>> listeners = new HashMap<String, List<NotiListener>>();

    public synchronized void addListener(String action, NotiListener listener) {
        List<NotiListener> list = listeners.get(action);
        if (list == null) {
            list = new ArrayList<NotiListener>();
            listeners.put(action, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void addNotiListener(String action, NotiListener listener) {
        addListener(action, listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        List<NotiListener> list;
        synchronized (this) {
            List<NotiListener> registered = listeners.get(action);
            if (registered == null) {
                return;
            }
            list = new ArrayList<NotiListener>(registered);
        }
        for (NotiListener l : list) {
            l.finishNoti(action);
        }
    }
}
