package com.ralreno.oncon.api;

import android.content.Context;

import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;
import com.ralreno.oncon.api.core.im.manager.VideoConfManager;

import java.util.ArrayList;

/**
 * IM 连接对象：应用通过它登录、登出、维持心跳、注册各类监听器、群发消息，并取得单聊和群聊的管理对象。
 * 各项功能由 OnconIMCore 及其管理类完成。
 */
public class SIXmppConnection {

	private SIXmppChatManager chatManager;

	private SIXmppGroupChatManager groupChatManager;

	/**
	 * @param context
	 *            Android系统上下文；IM核心未初始化时在此初始化
	 */
	public SIXmppConnection(Context context) {
		if (!OnconIMCore.getInstance().hasInit()) {
			OnconIMCore.getInstance().init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		chatManager = new SIXmppChatManager();
		groupChatManager = new SIXmppGroupChatManager();
	}

	public SIXmppChatManager getChatManager() {
		return chatManager;
	}

	public SIXmppGroupChatManager getGroupChatManager() {
		return groupChatManager;
	}

	// ------------------------------------------------------------------ 登录

	public void login(SIXmppAccout accout, IMLoginListener listener) {
		OnconIMCore.getInstance().login(accout, listener);
	}

	public void logout(boolean sendMsg, IMLogoutListener listener) {
		OnconIMCore.getInstance().logout(sendMsg, listener);
	}

	public void startHeartBeat(SIXmppAccout accout) {
		OnconIMCore.getInstance().startHeartBeat(accout);
	}

	public void wakeupHeartBeat(SIXmppAccout accout) {
		OnconIMCore.getInstance().wakeupHeartBeat(accout);
	}

	/**
	 * @return 0 已连接，1 断开，2 连接中
	 */
	public int getConnectionStatus() {
		return ConnectionManager.getInstance().getConnectionStatus();
	}

	// ------------------------------------------------------------------ 监听器

	public void addConnectionListener(SIXmppConnectionListener listener) {
		ListenerManager.getInstance().addConnectionListener(listener);
	}

	public void addReceivedMessageListener(SIXmppReceiveMessageListener listener) {
		ListenerManager.getInstance().addReceiverMessageListener(listener);
	}

	public void removeReceivedMessageListener(SIXmppReceiveMessageListener listener) {
		ListenerManager.getInstance().removeReceiverMessageListener(listener);
	}

	public void addSendMessageListener(SIXmppSendMessageListener listener) {
		ListenerManager.getInstance().addSendMessageListener(listener);
	}

	public void removeSendMessageListener(SIXmppSendMessageListener listener) {
		ListenerManager.getInstance().removeSendMessageListener(listener);
	}

	public void addIntercomManageListener(SIXmppIntercomManageListener listener) {
		ListenerManager.getInstance().addIntercomManageListener(listener);
	}

	public void removeIntercomManageListener(SIXmppIntercomManageListener listener) {
		ListenerManager.getInstance().removeIntercomManageListener(listener);
	}

	public void addVideoConfListener(SIXmppVideoConfListener listener) {
		ListenerManager.getInstance().addVideoConfListener(listener);
	}

	public void removeVideoConfListener(SIXmppVideoConfListener listener) {
		ListenerManager.getInstance().removeVideoConfListener(listener);
	}

	public void addGroupManagerListener(SIXmppGroupManagerListener listener) {
		ListenerManager.getInstance().addGroupManagerListener(listener);
	}

	public void removeGroupManagerListener(SIXmppGroupManagerListener listener) {
		ListenerManager.getInstance().removeGroupManagerListener(listener);
	}

	// ------------------------------------------------------------------ 消息、群、视频会议

	/**
	 * 通过平台群发（或重发）一条消息
	 */
	public SIXmppMessage sendBatchMsg(SIXmppMessage message) {
		MsgSender.getInstance().m1_contact_p2p_send(message);
		return message;
	}

	/**
	 * 通过平台给一个或多个（逗号分隔）号码发消息
	 */
	public SIXmppMessage sendBatchMsg(String to, String text, SIXmppMessage.ContentType type) {
		return MsgSender.getInstance().m1_contact_p2p_send(to, text, type);
	}

	/**
	 * 向平台查询群消息的阅读状态，结果回调 listener（在后台线程）
	 */
	public void getMessageReadids(String roomJID, SIXmppMessage message, SIXmppReadMessageListener listener) {
		MsgManager.getInstance().getMessageReadids(roomJID, message, listener);
	}

	public void chatroom_members_query(String groupId) {
		GroupManager.getInstance().chatroom_members_query(groupId);
	}

	/**
	 * @return 当前进行中的视频会议
	 */
	public ArrayList<SIXmppVideoConfInfo> getVideoConfs() {
		ArrayList<SIXmppVideoConfInfo> infos = VideoConfManager.getInstance().videoConfInfos;
		synchronized (infos) {
			return new ArrayList<SIXmppVideoConfInfo>(infos);
		}
	}
}
