package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.manager.MsgSender;

/**
 * 群聊天对象类。
 * 
 * 
 */
public class SIXmppGroupChat {

	/**
	 * Group chat wrapper. Every send is delegated to MsgSender with the fixed group ID and chat
	 * type GROUP.
	 */
	private String groupId;

	public SIXmppGroupChat(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * 发送文本消息
	 * 
	 * @param content
	 *            文本内容
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendTextMessage(String content) {
		// The trailing true matches the flag sendReadMessage also passes for groups.
		return MsgSender.getInstance().sendTextMessage(groupId, content,
				SIXmppThreadInfo.Type.GROUP,true);
	}

	/**
	 * 发送图片消息
	 * 
	 * @param path
	 *            图片地址
	 * @param isSource
	 *            是否原图
	 * 
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendImageMessage(String path, boolean isSource) {
		return MsgSender.getInstance().sendImageMessage(groupId, path, isSource,
				SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 发送音频消息
	 * 
	 * @param path
	 *            本地地址
	 * 
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendAudioMessage(String path) {
		return MsgSender.getInstance().sendAudioMessage(groupId, path,
				SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 发送视频消息
	 * 
	 * @param path
	 *            视频本地地址
	 * @param thumb
	 *            缩略图小视频
	 * 
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendVideoMessage(String path, String thumb) {
		return MsgSender.getInstance().sendVideoMessage(groupId, path, thumb,
				SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 *            IM消息对象
	 * 
	 * @param isCache
	 *            是否为消息入库
	 * 
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendMessage(SIXmppMessage msg, boolean isCache) {
		// The chat type is forced to GROUP before sending, overriding whatever the caller set on
		// msg.
		msg.chatType = SIXmppThreadInfo.Type.GROUP;
		// isCache controls storing the message. The other flags are fixed for group sends.
		return MsgSender.getInstance().sendMessage(msg,isCache,true,false);
	}

	/**
	 * 发送位置消息
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param title
	 *            标题
	 * @param snapshotUrl
	 *            快照URL
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendLocMessage(String latitude, String longitude,
			String title, String snapshotUrl) {
		return MsgSender.getInstance().sendLocMessage(groupId, latitude,
				longitude, title, snapshotUrl, SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 发送表情消息
	 * 
	 * @param expId
	 *            表情ID
	 * @param expName
	 *            表情名称
	 * 
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendDynExpMessage(String expId, String expName) {
		// In this call expName comes after the chat type, unlike the other send methods.
		return MsgSender.getInstance().sendDynExpMessage(groupId, expId,
				SIXmppThreadInfo.Type.GROUP, expName);
	}

	/**
	 * @param snapshotUrl
	 *            快照地址
	 * @param voiceUrl
	 *            语音地址
	 * 
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendTalkPicMessage(String snapshotUrl, String voiceUrl) {
		return MsgSender.getInstance().sendTalkPicMessage(groupId, snapshotUrl,
				voiceUrl, SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 发送阅后即焚消息
	 * 
	 * @param filePath
	 *            文件路径
	 * @param read_time
	 *            阅读时长
	 * 
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendSnapPicMessage(String filePath, int read_time) {
		return MsgSender.getInstance().sendSnapPicMessage(groupId,
				filePath, read_time, SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 发送文件消息
	 * 
	 * @param filePath
	 *            文件路径
	 * 
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendFileMessage(String filePath) {
		return MsgSender.getInstance().sendFileMessage(groupId, filePath,
				SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 发送音乐消息
	 * 
	 * @param title
	 *            标题
	 * @param description
	 *            描述
	 * @param musicUrl
	 *            音乐URL
	 * @param musicUrl_HQ
	 *            高品质音乐URL
	 * @param pic
	 *            图片URL
	 * @param url
	 *            链接URL
	 * 
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendMusicMessage(String title, String description,
			String musicUrl, String musicUrl_HQ, String pic, String url) {
		return MsgSender.getInstance().sendMusicMessage(groupId, title,
				description, musicUrl, musicUrl_HQ, pic, url,
				SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 将公众账号的名片分享到群
	 * 
	 * @param accountType
	 * @param accountName
	 */
	public SIXmppMessage sendPublicAccountNameCardMessage(String accountType,
			String accountName) {
		return MsgSender.getInstance().sendPublicAccountNameCardMessage(groupId,
				accountType, accountName, SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 发送图文消息
	 * 
	 * @param title
	 *            标题
	 * @param description
	 *            描述
	 * @param url
	 *            链接URL
	 * @param picurl
	 *            图片URL
	 * @param datasize
	 *            数据大小
	 * @param dataurl
	 *            数据URL
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendImageTextMessage(String title, String description,
			String url, String picurl, String datasize, String dataurl) {
		return MsgSender.getInstance().sendImageTextMessage(
				groupId, title, description, url, picurl, datasize, dataurl,
				SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 发送会商消息
	 * 
	 * @param type
	 *            发送的消息类型
	 * @param mTitle
	 *            消息标题
	 * @param mContent
	 *            消息内容
	 * @param mPhone
	 *            手机号
	 * @param mUrl
	 *            邀请路径
	 * @param meeetingid
	 *            会商ID
	 * @param time
	 *            时间
	 * @param name
	 *            名称
	 * @return SIXmppMessage
	 */
	public SIXmppMessage sendLinktMessage(SIXmppMessage.LinkMsgType type, String mTitle,
			String mContent, String mPhone, String mUrl, String meeetingid,
			String time, String name) {
		// The meeting fields are passed through in order. Keep this order in sync with
		// MsgSender.sendLinkMessage.
		return MsgSender.getInstance().sendLinkMessage(groupId, type, mTitle,
				mContent, mPhone, mUrl, meeetingid, time, name,SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 发送文本消息，@ 列出的成员（为空时同普通文本消息）
	 */
	public SIXmppMessage sendTextMessage(String content, java.util.ArrayList<String> atList) {
		return MsgSender.getInstance().sendTextMessage(groupId, content,
				SIXmppThreadInfo.Type.GROUP, atList);
	}

	/**
	 * 转发消息：报文原样发到本群
	 */
	public SIXmppMessage forwardMessage(String detail, String to, SIXmppMessage.ContentType contentType) {
		return MsgSender.getInstance().forwardMessage(detail, to, SIXmppThreadInfo.Type.GROUP, contentType);
	}

	/**
	 * 发送聊天记录消息（标题和内容为 Base64）
	 */
	public SIXmppMessage sendMessageRecordMsg(String title, String content, String bizId) {
		return MsgSender.getInstance().sendMessageRecordMsg(groupId, title, content, bizId,
				SIXmppThreadInfo.Type.GROUP);
	}

	/**
	 * 向服务器报告指定消息已读
	 * 
	 * @param messageId
	 *            消息ID
	 */
	public void sendReadMessage(String messageId) {
		// Reports only the given message as read, scoped to this group.
		MsgSender.getInstance().sendReadMessage(groupId, messageId, true);
	}
}
