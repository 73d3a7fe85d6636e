package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.data.RosterData;

import java.util.ArrayList;

/**
 * Roster facade; all state and listeners live in the RosterData singleton.
 */
public class SIXmppRosterManager{
	 /**
     * 取所有用户的在线状态，暂未实现.
     * 
     * @return 始终返回null
     */
	public ArrayList<SIXmppPresence> getRoster(){
		// Not implemented; callers always get null, never an empty list.
		return null;
	}
	
	 /**
     * 接口取单个用户的在线状态.
     * 
     * @param username 
     *            用户id
     * @return SIXmppPresence
     *            返回SIXmppPresence类
     */
	public SIXmppPresence getRosterByUsername(String username){
		// A fresh object is built on every call, so later status changes do not update it.
		SIXmppPresence mPresence = new SIXmppPresence(username, RosterData.getInstance().getStatus(username));
		return mPresence;
	}
	
	 /**
     * 根据状态取用户的在线状态，暂未实现.
     * 
     * @param status 
     *            用户状态
     * @return 始终返回null
     */
    public ArrayList<SIXmppPresence> getRosterByStatus(int status){

		// Not implemented; always returns null whatever the status argument.
		return null;
	}
	
	/**
     * 接口监听在线状态改变事件.
     * 
     * @param listener
     *            接口监听类
     */
	public void addRosterListener(SIXmppRosterListener listener){
		// Registration goes straight to the singleton, so listeners outlive this manager.
		RosterData.getInstance().addRosterListener(listener);
	}
	
	/**
     * 接口取消监听在线状态改变事件.
     * 
     * @param presence
     *            接口监听类
     */
	public void removeRosterListener(SIXmppRosterListener presence){
		// Must be given the same instance that was registered.
		RosterData.getInstance().removeRosterListener(presence);
	}
	
	/**
     * 添加通讯录联系人.
     * 
     * @param userid
     *            用户id
     */
	public void addRoster(String userid) {
		//暂不实现
		
	}
	
	/**
     * 移除通讯录联系人.
     * 
     * @param userid
     *            用户id
     */
	public void removeRoster(String userid) {
		//暂不实现
		
	}
	
}
