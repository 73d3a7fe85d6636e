package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.manager.MsgSender;

/**
 * 单聊会话对象：向一个好友发送各类消息。由 SIXmppChatManager 按好友ID创建并复用。
 */
public class SIXmppChat {

	private String friendId;

	/**
	 * friendId is the receiver of every send below, and each passes Type.P2P, so all of them go
	 * out as one-to-one messages.
	 */
	public SIXmppChat(String friendId) {
		this.friendId = friendId;
	}

	public SIXmppMessage sendTextMessage(String content) {
		// The last argument is the store flag: true keeps the message in the history, while
		// sendTextMessageNoDB passes false.
		return MsgSender.getInstance().sendTextMessage(friendId, content, SIXmppThreadInfo.Type.P2P, true);
	}

	/**
	 * 发送文本消息，不存库
	 */
	public SIXmppMessage sendTextMessageNoDB(String content) {
		return MsgSender.getInstance().sendTextMessage(friendId, content, SIXmppThreadInfo.Type.P2P, false);
	}

	public SIXmppMessage sendImageMessage(String path, boolean isSource) {
		return MsgSender.getInstance().sendImageMessage(friendId, path, isSource, SIXmppThreadInfo.Type.P2P);
	}

	public SIXmppMessage sendAudioMessage(String path) {
		return MsgSender.getInstance().sendAudioMessage(friendId, path, SIXmppThreadInfo.Type.P2P);
	}

	public SIXmppMessage sendVideoMessage(String path, String thumb) {
		return MsgSender.getInstance().sendVideoMessage(friendId, path, thumb, SIXmppThreadInfo.Type.P2P);
	}

	/**
	 * 重发消息（存库，按单聊发送）
	 */
	public SIXmppMessage sendMessage(SIXmppMessage msg) {
		// chatType is overwritten on the caller's object, so a message taken from a group thread
		// is resent as a one-to-one message.
		msg.chatType = SIXmppThreadInfo.Type.P2P;
		return MsgSender.getInstance().sendMessage(msg, true, true, false);
	}

	/**
	 * 转发消息：报文原样发出，不再上传文件
	 */
	public SIXmppMessage forwardMessage(String detail, String to, SIXmppMessage.ContentType contentType) {
		// The receiver is the to argument, not friendId, so one chat object can forward to any
		// number.
		return MsgSender.getInstance().forwardMessage(detail, to, SIXmppThreadInfo.Type.P2P, contentType);
	}

	/**
	 * 发送聊天记录消息（标题和内容为 Base64）
	 */
	public SIXmppMessage sendMessageRecordMsg(String title, String content, String bizId) {
		return MsgSender.getInstance().sendMessageRecordMsg(friendId, title, content, bizId, SIXmppThreadInfo.Type.P2P);
	}

	/**
	 * 发送链接消息：标题、描述、链接、图片地址、图片宽高、来源
	 */
	public SIXmppMessage sendLinkMessage(SIXmppMessage.LinkMsgType type, String title, String desc, String link,
			String imgUrl, String imgWidth, String imgHeight, String source) {
		return MsgSender.getInstance().sendLinkMessage(friendId, type, title, desc, link, imgUrl, imgWidth, imgHeight,
				source, SIXmppThreadInfo.Type.P2P);
	}

	public SIXmppMessage sendLocMessage(String coor, String longitude, String latitude, String loc) {
		return MsgSender.getInstance().sendLocMessage(friendId, coor, longitude, latitude, loc, SIXmppThreadInfo.Type.P2P);
	}

	public SIXmppMessage sendDynExpMessage(String expId, String expName) {
		// Unlike the other sends, the chat type comes before expName here; keep this argument
		// order.
		return MsgSender.getInstance().sendDynExpMessage(friendId, expId, SIXmppThreadInfo.Type.P2P, expName);
	}

	public SIXmppMessage sendTalkPicMessage(String picPath, String amrPath) {
		return MsgSender.getInstance().sendTalkPicMessage(friendId, picPath, amrPath, SIXmppThreadInfo.Type.P2P);
	}

	public SIXmppMessage sendSnapPicMessage(String filePath, int readTime) {
		return MsgSender.getInstance().sendSnapPicMessage(friendId, filePath, readTime, SIXmppThreadInfo.Type.P2P);
	}

	public SIXmppMessage sendFileMessage(String filePath) {
		return MsgSender.getInstance().sendFileMessage(friendId, filePath, SIXmppThreadInfo.Type.P2P);
	}

	public SIXmppMessage sendMusicMessage(String songId, String songName, String singer, String songPath,
			String bigImgPath, String smallImgPath) {
		return MsgSender.getInstance().sendMusicMessage(friendId, songId, songName, singer, songPath, bigImgPath,
				smallImgPath, SIXmppThreadInfo.Type.P2P);
	}

	public SIXmppMessage sendPublicAccountNameCardMessage(String pubAccountId, String pubAccountName) {
		return MsgSender.getInstance().sendPublicAccountNameCardMessage(friendId, pubAccountId, pubAccountName,
				SIXmppThreadInfo.Type.P2P);
	}

	public SIXmppMessage sendImageTextMessage(String title, String brief, String imgUrl, String detailUrl,
			String pubAccount, String author) {
		return MsgSender.getInstance().sendImageTextMessage(friendId, title, brief, imgUrl, detailUrl, pubAccount,
				author, SIXmppThreadInfo.Type.P2P);
	}
}
