/*
 * Relays a roster head image update to every registered SIXmppRosterHeadUpdateListener, passing
 * both paths unchanged.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppRosterHeadUpdateListener;

import java.util.ArrayList;

/**
 * The Class RosterManager.
 */
public class RosterManager {

    /**
     * 回调,群组人员头像更新.
     *
     * @param headPath    the head path
     * @param allfilePath the all file path
     */
    public static void notifyRosterHeadUpdate(String headPath,
                                              String allfilePath) {
        ArrayList<SIXmppRosterHeadUpdateListener> listeners = ListenerManager
                .getInstance().getRosterHeadUpdateListeners();
        if (listeners != null) {
            // An exception from any listener ends the loop and is dropped, so the listeners after
            // it are not called.
            try {
                // Iterates over a copy, so listeners added or removed during a callback do not
                // disturb the loop.
                ArrayList<SIXmppRosterHeadUpdateListener> mListeners = new ArrayList<SIXmppRosterHeadUpdateListener>();
                mListeners.addAll(listeners);
                for (SIXmppRosterHeadUpdateListener listener : mListeners) {
                    if (null != listener) {
                        listener.rosterHeadUpdate(headPath,
                                allfilePath);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
