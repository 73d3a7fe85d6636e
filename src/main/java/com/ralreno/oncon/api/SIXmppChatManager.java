/*
 * Keeps one SIXmppChat per friend ID, so repeated createChat calls for the same friend return the
 * same object instead of building a new one.
 */
package com.ralreno.oncon.api;

import java.util.HashMap;

public class SIXmppChatManager {
    /**
     * Entries are added on first request and never removed here.
     */
    private HashMap<String, SIXmppChat> mChats = new HashMap<String, SIXmppChat>();

    protected SIXmppChatManager() {
    }

    /**
     * 取得（或新建）会话对象
     * @param friendId 好友ID
     * @return SIXmppChat
     */
    public SIXmppChat createChat(String friendId) {
        SIXmppChat chat = null;
        if (mChats.containsKey(friendId)) {
            chat = mChats.get(friendId);
        } else {
            chat = new SIXmppChat(friendId);
            mChats.put(friendId, chat);
        }
        return chat;
    }

    /**
     * 取得会话对象HASH表
     * @return HashMap<String, SIXmppChat> (KEY:好友ID VALUE:SIXmppChat对象)
     */
    public HashMap<String, SIXmppChat> getChats() {
        // Returns the live map, so callers that change it change the cache itself.
        return mChats;
    }
}
