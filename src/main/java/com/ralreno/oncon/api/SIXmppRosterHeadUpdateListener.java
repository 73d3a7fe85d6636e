package com.ralreno.oncon.api;

/**
 * Callback fired when a roster entry's head value changes.
 */
public interface SIXmppRosterHeadUpdateListener{
	/**
     * 接口监听用户列表项中的头像更新事件.
     * 
     * @param username
     *            用户id
     * @param head
     *            头像
     */
    public void rosterHeadUpdate(String username, String head);
}
