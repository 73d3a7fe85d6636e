/*
 * Holds one shared registry with a separate list for each of eight listener kinds; the manager
 * classes read these lists through the getters and copy them before calling listeners.
 * Registration goes through the add and remove methods. Most of these ignore a null listener, but
 * the receive-message, send-message and connection lists accept whatever is passed. The lists are
 * plain ArrayLists, this class does no locking, and the getters return the live lists, so readers
 * copy a list before iterating it, as the notify methods in the other managers do.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppLuckyPacketListener;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppRosterHeadUpdateListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppVideoConfListener;

import java.util.ArrayList;

public class ListenerManager {

	/**
	 * Lazily created once by getInstance, with obj as the creation lock and a second null check
	 * inside it.
	 */
	private static ListenerManager instance = null;
	private static final Object obj = new Object();

	public static ListenerManager getInstance() {
		if (instance == null) {
			synchronized (obj) {
				if (instance == null) {
					instance = new ListenerManager();
				}
			}
		}
		return instance;
	}

	/**
	 * All eight lists are created in the private constructor, so each starts empty and non-null.
	 */
	private ArrayList<SIXmppConnectionListener> mConnectionListeners = null;
	private ArrayList<SIXmppGroupManagerListener> mGroupManagerListeners = null;
	private ArrayList<SIXmppReceiveMessageListener> mReceiveMessageListeners = null;
	private ArrayList<SIXmppSendMessageListener> mSendMessageListeners = null;
	/**
	 * These four lists are public, so they can be read or replaced directly as well as through the
	 * getters.
	 */
	public ArrayList<SIXmppRosterHeadUpdateListener> mRosterHeadUpdateListeners = null;
	public ArrayList<SIXmppIntercomManageListener> mIntercomManageListeners = null;
	public ArrayList<SIXmppVideoConfListener> mVideoConfListeners = null;
	public ArrayList<SIXmppLuckyPacketListener> mLuckyPacketListeners = null;

	/**
	 * Private, so getInstance is the only way to obtain the registry.
	 */
	private ListenerManager() {
		mGroupManagerListeners = new ArrayList<SIXmppGroupManagerListener>();
		mReceiveMessageListeners = new ArrayList<SIXmppReceiveMessageListener>();
		mSendMessageListeners = new ArrayList<SIXmppSendMessageListener>();
		mRosterHeadUpdateListeners = new ArrayList<SIXmppRosterHeadUpdateListener>();
		mIntercomManageListeners = new ArrayList<SIXmppIntercomManageListener>();
		mVideoConfListeners = new ArrayList<SIXmppVideoConfListener>();
		mConnectionListeners = new ArrayList<SIXmppConnectionListener>();
		mLuckyPacketListeners = new ArrayList<SIXmppLuckyPacketListener>();
	}

	public void addGroupManagerListener(SIXmppGroupManagerListener listener) {
		// Null listeners are dropped here. Adding the same listener twice stores it twice, and it
		// is then notified twice.
		if (mGroupManagerListeners != null && listener != null)
			mGroupManagerListeners.add(listener);
	}

	public void removeGroupManagerListener(SIXmppGroupManagerListener listener) {
		// ArrayList.remove drops only the first entry equal to the argument, so a listener added
		// twice needs two removals.
		if (mGroupManagerListeners != null && listener != null)
			mGroupManagerListeners.remove(listener);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<SIXmppGroupManagerListener> getGroupManagerListener() {
		return mGroupManagerListeners;
	}

	public ArrayList<SIXmppReceiveMessageListener> getmReceiveMessageListeners() {
		return mReceiveMessageListeners;
	}

	/**
	 * Replaces the whole list, so listeners registered on the old list are no longer reached
	 * through this registry.
	 */
	public void setmReceiveMessageListeners(
			ArrayList<SIXmppReceiveMessageListener> mReceiveMessageListeners) {
		this.mReceiveMessageListeners = mReceiveMessageListeners;
	}
	public void addReceiverMessageListener(SIXmppReceiveMessageListener listener){
		// Unlike the group and intercom lists, there is no null check here: a null listener is
		// stored, and the notify methods skip null entries when calling.
		mReceiveMessageListeners.add(listener);
	}
	
	public void removeReceiverMessageListener(SIXmppReceiveMessageListener listener){
		mReceiveMessageListeners.remove(listener);
	}

	public ArrayList<SIXmppSendMessageListener> getmSendMessageListeners() {
		return mSendMessageListeners;
	}

	public void addSendMessageListener(SIXmppSendMessageListener listener) {
		// Also accepts null and duplicates, as the receive-message list does.
		mSendMessageListeners.add(listener);
	}

	public void removeSendMessageListener(SIXmppSendMessageListener listener) {
		mSendMessageListeners.remove(listener);
	}

	public ArrayList<SIXmppRosterHeadUpdateListener> getRosterHeadUpdateListeners() {
		return mRosterHeadUpdateListeners;
	}

	public void addRosterHeadUpdateListener(
			SIXmppRosterHeadUpdateListener listener) {
		if (mRosterHeadUpdateListeners != null && listener != null)
			mRosterHeadUpdateListeners.add(listener);
	}

	public void removeRosterHeadUpdateListener(
			SIXmppRosterHeadUpdateListener listener) {
		if (mRosterHeadUpdateListeners != null && listener != null)
			mRosterHeadUpdateListeners.remove(listener);
	}

	public void addIntercomManageListener(SIXmppIntercomManageListener listener) {
		if (mIntercomManageListeners != null && listener != null)
			mIntercomManageListeners.add(listener);
	}

	public void removeIntercomManageListener(
			SIXmppIntercomManageListener listener) {
		if (mIntercomManageListeners != null && listener != null)
			mIntercomManageListeners.remove(listener);
	}

	/**
	 * IntercomManager reads this list in each of its notify methods.
	 */
	public ArrayList<SIXmppIntercomManageListener> getIntercomManageListeners() {
		return mIntercomManageListeners;
	}

	public void addVideoConfListener(SIXmppVideoConfListener listener) {
		if (mVideoConfListeners != null && listener != null)
			mVideoConfListeners.add(listener);
	}

	public void removeVideoConfListener(SIXmppVideoConfListener listener) {
		if (mVideoConfListeners != null && listener != null)
			mVideoConfListeners.remove(listener);
	}

	public ArrayList<SIXmppVideoConfListener> getVideoConfListeners() {
		return mVideoConfListeners;
	}

	public void addLuckyPacketListener(SIXmppLuckyPacketListener listener) {
		if (mLuckyPacketListeners != null && listener != null)
			mLuckyPacketListeners.add(listener);
	}

	public void removeLuckyPacketListener(SIXmppLuckyPacketListener listener) {
		if (mLuckyPacketListeners != null && listener != null)
			mLuckyPacketListeners.remove(listener);
	}

	public ArrayList<SIXmppLuckyPacketListener> getLuckyPacketListener() {
		return mLuckyPacketListeners;
	}

	public ArrayList<SIXmppConnectionListener> getmConnectionListeners() {
		return mConnectionListeners;
	}
	public void addConnectionListener(SIXmppConnectionListener listener) {
		// No null check, so a null listener is stored like any other.
		mConnectionListeners.add(listener);
	}

	public void removeConnectionListener(SIXmppConnectionListener listener) {
		mConnectionListeners.remove(listener);
	}

	
	/**
	 * Empties every list but keeps the list objects, so references already handed out by the
	 * getters see the emptied lists.
	 */
	public void clear(){
		mGroupManagerListeners.clear();
		mReceiveMessageListeners.clear();
		mSendMessageListeners.clear();
		mRosterHeadUpdateListeners.clear();
		mIntercomManageListeners.clear();
		mVideoConfListeners.clear();
		mConnectionListeners.clear();
		mLuckyPacketListeners.clear();
	}

}
