/*
 * Keeps one process-wide map from phone number to presence status, plus a list of roster
 * listeners. setStatus and clearAllStatus write the map and then call presenceChanged on each
 * listener in the order they were added. setStatus notifies on every write, while clearAllStatus
 * notifies only for entries it changes. Lookups treat unknown numbers as offline. Only getInstance
 * is synchronized, so the map and list have no locking of their own.
 */
package com.ralreno.oncon.api.core.im.data;

import com.ralreno.oncon.api.SIXmppPresence;
import com.ralreno.oncon.api.SIXmppPresence.Status;
import com.ralreno.oncon.api.SIXmppRosterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 联系人在线状态数据结构
 * 用于存放在线状态以及方法监听
 */
public class RosterData {

    private static RosterData instance = null;
    private HashMap<String, Status> mDatas = null;
    private ArrayList<SIXmppRosterListener> mRosterListeners; // 在线状态监听器

    /**
     * The class-level lock stops two first callers from each creating an instance.
     */
    public synchronized static RosterData getInstance() {
        if (instance == null) {
            instance = new RosterData();
        }
        return instance;
    }

    private RosterData() {
        mDatas = new HashMap<String, Status>();
        mRosterListeners = new ArrayList<SIXmppRosterListener>();
    }

    /**
     * 获取状态列表
     */
    public Iterator<Entry<String, Status>> getDatasIterator() {
        // The iterator runs over the live map, so a setStatus call that adds a new number makes
        // the next next() call throw ConcurrentModificationException.
        return mDatas.entrySet().iterator();
    }

    /**
     * 获取单号码在线状态
     */
    private Status getSingleStatus(String mobile) {
        if (mDatas.containsKey(mobile)) {
            return mDatas.get(mobile);
        } else {
            return Status.OFFLINE;
        }
    }

    /**
     * 获取多号码在线状态
     */
    public Status getStatus(String phones) {
        if (phones != null) {
            // For "138;139" with only 139 ONLINE, 138 yields OFFLINE and 139 yields ONLINE, so the
            // result is ONLINE. Any status other than ONLINE counts as not online.
            String[] strPhones = phones.split(";");
            for (String phone : strPhones) {
                if (Status.ONLINE == getSingleStatus(phone)) {
                    return Status.ONLINE;
                }
            }
            return Status.OFFLINE;
        } else {
            return Status.OFFLINE;
        }
    }

    /**
     * 设置用户在线状态
     */
    public void setStatus(String mobile, Status status) {
        // Listeners are notified even when the status is unchanged.
        mDatas.put(mobile, status);
        for (SIXmppRosterListener siXmppRosterListener : mRosterListeners) {
            siXmppRosterListener.presenceChanged(new SIXmppPresence(mobile, status));
        }
    }

    /**
     * 清除所有在线状态信息
     */
    public void clearAllStatus() {
        for (Entry<String, Status> entry : mDatas.entrySet()) {
            if (entry.getValue() != Status.OFFLINE) {
                // Replacing the value of an existing key is not a structural change, so the
                // entrySet loop keeps going.
                mDatas.put(entry.getKey(), Status.OFFLINE);
                for (SIXmppRosterListener siXmppRosterListener : mRosterListeners) {
                    siXmppRosterListener.presenceChanged(new SIXmppPresence(entry.getKey(), Status.OFFLINE));
                }
            }
        }
    }

    /**
     * 增加回调监听
     */
    public void addRosterListener(SIXmppRosterListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice, and a single remove
        // drops only one copy.
        mRosterListeners.add(listener);
    }

    /**
     * 移除回调监听
     */
    public void removeRosterListener(SIXmppRosterListener listener) {
        mRosterListeners.remove(listener);
    }

    /**
     * 获取回调监听iterator
     */
    public Iterator<SIXmppRosterListener> getRosterListenerIterator() {
        // Iteration uses the live list, so presenceChanged must not add or remove listeners.
        return mRosterListeners.iterator();
    }
}
