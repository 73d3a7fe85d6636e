/*
 * Process-wide cache of Smack chat objects. It keeps one-to-one Chats keyed by buddy name and
 * MultiUserChats keyed by room name, built from the managers injected through the setters. Both
 * maps are created lazily on first use. clear empties them but keeps the managers, so chats can be
 * rebuilt afterwards.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppAccout;

import java.util.HashMap;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

public class SIChatManager {

  private static SIChatManager instance = null;

  private static final Object obj = new Object();

  /**
   * Double-checked lazy creation under the obj lock.
   */
  public static SIChatManager getInstance() {
    if (instance == null) {
      synchronized (obj) {
        if (instance == null) {
          instance = new SIChatManager();
        }
      }
    }
    return instance;
  }
  private HashMap<String, Chat> mChats = null;
  private HashMap<String, MultiUserChat> mGroupChats = null;
  private ChatManager mChatManager = null;
  private MultiUserChatManager multiUserChatManager = null;

  private SIChatManager() {
  }

  public void setChatManager(ChatManager chatManager) {
    this.mChatManager = chatManager;
  }
  
  public void setMultiChatManager(MultiUserChatManager multiChatManager) {
    this.multiUserChatManager = multiChatManager;
  }
  
  public void clear() {
    if (mChats != null) {
      mChats.clear();
    }
    if (mGroupChats != null) {
      mGroupChats.clear();
    }
  }

  /**
   * Returns the cached Chat or creates one for buddyName@domain. With no ChatManager set it
   * returns null and caches nothing, so a later call can still create the chat.
   */
  public synchronized Chat createChat(String buddyName) {
    Chat chat = null;
    if (this.mChats == null) {
      this.mChats = new HashMap<String, Chat>();
    }
    if (this.mChats.containsKey(buddyName)) {
      chat = this.mChats.get(buddyName);
    } else {
      if (this.mChatManager != null) {
        chat = this.mChatManager.createChat(buddyName + "@" + SIXmppAccout.domain, null);
        this.mChats.put(buddyName, chat);
      }
    }
    return chat;
  }
  
  /**
   * Lookup only: an unknown room returns null and nothing is created.
   */
  public MultiUserChat getGroupChat(String buddyName) {

   
    if (this.mGroupChats == null) {
      this.mGroupChats = new HashMap<String, MultiUserChat>();
    }
    if (this.mGroupChats.containsKey(buddyName)) {
      return this.mGroupChats.get(buddyName);
    } else {
      return null;
    }
  }
  
  /**
   * On a miss it creates and caches the room; setMultiChatManager must have been called first,
   * since createGroupChat calls the manager directly.
   */
  public MultiUserChat getGroupChatWithAdd(String roomName) {
    if (this.mGroupChats == null) {
      this.mGroupChats = new HashMap<String, MultiUserChat>();
    }
    if (this.mGroupChats.containsKey(roomName)) {
      return this.mGroupChats.get(roomName);
    } else {
        MultiUserChat chat = createGroupChat(roomName);
        this.mGroupChats.put(roomName,chat);
      return chat;
    }
  }
  /**
   * Builds the room address roomName@conferenceDomain without caching the result.
   */
  public  MultiUserChat createGroupChat(String roomName){
    return multiUserChatManager.getMultiUserChat(roomName + "@" + SIXmppAccout.conferenceDomain);
  }
  
  /**
   * An existing entry is kept: a second put for the same room is ignored.
   */
  public void putGroupChat(String roomName,MultiUserChat Chat){
    if (this.mGroupChats == null) {
      this.mGroupChats = new HashMap<String, MultiUserChat>();
    }
    if(!this.mGroupChats.containsKey(roomName)){
      this.mGroupChats.put(roomName,Chat);
    }
  }

}
