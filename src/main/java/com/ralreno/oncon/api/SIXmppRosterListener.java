/*
 * Callback that gets each presence change as a username plus status.
 */
package com.ralreno.oncon.api;

public interface SIXmppRosterListener {
    /**
     * 接口监听在线状态改变事件.
     * 
     * @param presence
     *            改变后的在线状态
     */
    public void presenceChanged(SIXmppPresence presence);
}
