package com.ralreno.oncon.api.core.im.core;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.packet.ArrivedPacket;
import com.ralreno.oncon.api.util.TimeUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.DelayInformationManager;

/**
 * 消息报文与 SIXmppMessage 的转换。
 * <p>
 * 报文体：文本消息为原文；其它消息为扩展消息
 * {@code m1_extend_msg@@@sitech-oncon@@@v1.0|||type=N|||key=value|||...}；群管理消息以
 * {@code m1_chatroom_msg@@@ralreno-oncon@@@v1.0} 开头。扩展类型与消息类型的对应见 {@link #contentTypeOf}，
 * 文件类消息（图片 1、语音 4、视频 5、讲图 7、阅后即焚 8、文件 12）的报文由 {@link #genMsgBody} 在文件上传后生成。
 */
public class OnconIMMessage {

	public static final String EXT_HEADER = "m1_extend_msg@@@sitech-oncon@@@v1.0";

	public static final String SEPARATOR = "|||";

	private static final String EXT_PREFIX = "m1_extend_msg@@@";

	private static final String CHATROOM_PREFIX = "m1_chatroom_msg@@@";

	static final String TYPE_IMAGE = "1";
	static final String TYPE_AUDIO = "4";
	static final String TYPE_VIDEO = "5";
	static final String TYPE_TALK_PIC = "7";
	static final String TYPE_SNAP_PIC = "8";
	static final String TYPE_FILE = "12";

	/**
	 * @return 消息体，没有时为 ""
	 */
	public static String getMsgBody(Message message) {
		if (message == null || message.getBody() == null) {
			return "";
		}
		return message.getBody();
	}

	/**
	 * 解析扩展消息的参数：按 "|||" 分段，每段 key=value（按第一个 '=' 分开）；报文头和没有 '=' 的段跳过。
	 * 
	 * @return 参数表，空报文时为空表
	 */
	public static HashMap<String, String> parseExtMsg(String body) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(body)) {
			return map;
		}
		String[] parts = body.split("\\|\\|\\|");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (i == 0 && part.contains("@@@")) {
				continue;
			}
			int idx = part.indexOf('=');
			if (idx <= 0) {
				continue;
			}
			map.put(part.substring(0, idx).trim(), part.substring(idx + 1));
		}
		return map;
	}

	public static boolean isExtMsg(String body) {
		return body != null && body.startsWith(EXT_PREFIX);
	}

	/**
	 * @return 服务端在 delay 扩展中给出的发送时间（毫秒），没有时为 0
	 */
	public static long getMessageSendTime(Message message) {
		try {
			Date date = DelayInformationManager.getDelayTimestamp(message);
			if (date != null) {
				return date.getTime();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public static SIXmppMessage createSIXmppMessageBySmackMessage(Message message, SIXmppMessage.SourceType sourceType) {
		return createSIXmppMessageBySmackMessage(message, sourceType, false);
	}

	/**
	 * 由收到的 XMPP 消息生成 SIXmppMessage。群消息的发送者取房间内昵称（帐号或 帐号_资源）中的帐号，
	 * 接收者为群ID。
	 * 
	 * @return 群消息没有消息体时为 null
	 */
	public static SIXmppMessage createSIXmppMessageBySmackMessage(Message message, SIXmppMessage.SourceType sourceType,
			boolean isGroup) {
		if (isGroup && message.getBody() == null) {
			return null;
		}
		SIXmppMessage msg = new SIXmppMessage();
		msg.id = message.getStanzaId();
		msg.sourceType = sourceType;
		msg.status = SIXmppMessage.SendStatus.STATUS_NULL;
		String from = message.getFrom() == null ? "" : message.getFrom();
		String to = message.getTo() == null ? "" : message.getTo();
		if (isGroup) {
			msg.chatType = SIXmppThreadInfo.Type.GROUP;
			msg.to = localPart(from);
			int slash = from.indexOf('/');
			if (slash >= 0 && slash < from.length() - 1) {
				String nick = from.substring(slash + 1);
				int us = nick.indexOf('_');
				msg.from = us > 0 ? nick.substring(0, us) : nick;
			} else {
				msg.from = msg.to;
			}
		} else {
			msg.chatType = SIXmppThreadInfo.Type.P2P;
			msg.from = localPart(from);
			msg.to = localPart(to);
		}
		long sendTime = getMessageSendTime(message);
		msg.time = sendTime != 0 ? sendTime : System.currentTimeMillis();
		msg.device = SIXmppMessage.Device.DEVICE_ANDROID;
		ArrivedPacket arrived = message.getExtension("x", "jabber:x:oncon_arrived");
		msg.onconArrived = arrived != null && arrived.arrived != null ? arrived.arrived : "0";
		parseMsgBody(msg, getMsgBody(message));
		return msg;
	}

	private static String localPart(String jid) {
		int at = jid.indexOf('@');
		if (at >= 0) {
			return jid.substring(0, at);
		}
		int slash = jid.indexOf('/');
		return slash >= 0 ? jid.substring(0, slash) : jid;
	}

	/**
	 * 按报文体设置消息的正文、类型和文件字段
	 */
	public static void parseMsgBody(SIXmppMessage msg, String body) {
		msg.textContent = body == null ? "" : body;
		if (body == null || body.startsWith(CHATROOM_PREFIX)) {
			msg.contentType = body == null ? ContentType.TYPE_TEXT : ContentType.TYPE_SYSTEM;
			return;
		}
		if (!isExtMsg(body)) {
			msg.contentType = ContentType.TYPE_TEXT;
			return;
		}
		HashMap<String, String> map = parseExtMsg(body);
		String type = map.get("type");
		msg.contentType = contentTypeOf(type, map.get("subtype"));
		if (map.containsKey("nickname") && TextUtils.isEmpty(msg.nickname)) {
			msg.nickname = map.get("nickname");
		}
		if (TYPE_IMAGE.equals(type)) {
			msg.imageFileId = map.get("fileid");
			msg.thumbnailFileId = map.containsKey("thumbnailid") ? map.get("thumbnailid") : msg.imageFileId;
			msg.imageFileSize = toLong(map.get("size"));
			msg.imageName = map.get("name");
			msg.isOriginalImage = "1".equals(map.get("original"));
		} else if (TYPE_AUDIO.equals(type)) {
			msg.audioFileId = map.get("fileid");
			msg.audioFileSize = toLong(map.get("size"));
			msg.audioName = map.get("name");
		} else if (TYPE_VIDEO.equals(type)) {
			msg.videoFileId = map.get("fileid");
			msg.videoFileSize = toLong(map.get("size"));
			msg.videoName = map.get("name");
			msg.imageFileId = map.get("imageid");
			msg.thumbnailFileId = msg.imageFileId;
			msg.imageFileSize = toLong(map.get("imagesize"));
		} else if (TYPE_TALK_PIC.equals(type)) {
			msg.imageFileId = map.get("imageid");
			msg.thumbnailFileId = msg.imageFileId;
			msg.imageFileSize = toLong(map.get("imagesize"));
			msg.audioFileId = map.get("audioid");
			msg.audioFileSize = toLong(map.get("audiosize"));
		} else if (TYPE_SNAP_PIC.equals(type)) {
			msg.imageFileId = map.get("fileid");
			msg.thumbnailFileId = msg.imageFileId;
			msg.imageFileSize = toLong(map.get("size"));
			msg.snapTime = (int) toLong(map.get("snaptime"));
		} else if (TYPE_FILE.equals(type)) {
			msg.imageFileId = map.get("fileid");
			msg.imageFileSize = toLong(map.get("size"));
			msg.imageName = map.get("name");
		}
	}

	/**
	 * 扩展类型（及子类型）对应的消息类型；未知的扩展类型按应用消息处理
	 */
	static ContentType contentTypeOf(String type, String subtype) {
		if (type == null) {
			return ContentType.TYPE_TEXT;
		}
		switch (type) {
		case TYPE_IMAGE:
			return ContentType.TYPE_IMAGE;
		case "2":
			return ContentType.TYPE_LOC;
		case "3":
			return ContentType.TYPE_DYN_EXP;
		case TYPE_AUDIO:
			return ContentType.TYPE_AUDIO;
		case TYPE_VIDEO:
			return ContentType.TYPE_VIDEO;
		case "6":
			return ContentType.TYPE_INTERCOM;
		case TYPE_TALK_PIC:
			return ContentType.TYPE_TALK_PIC;
		case TYPE_SNAP_PIC:
			return ContentType.TYPE_SNAP_PIC;
		case "9":
			return ContentType.TYPE_NEWS;
		case "10":
			return ContentType.TYPE_FRIENDCIRCLE_NOTI;
		case "11":
			return ContentType.TYPE_MUSIC;
		case TYPE_FILE:
			return ContentType.TYPE_FILE;
		case "13":
			return ContentType.TYPE_APP_MSG;
		case "14":
			return ContentType.TYPE_HTML_TEXT;
		case "15":
			return ContentType.TYPE_SYSTEM;
		case "16":
			return ContentType.TYPE_HTML_TEXT_2;
		case "17":
			return ContentType.TYPE_APP_NOTI;
		case "18":
			return ContentType.TYPE_GROUP_SYS_NOTI;
		case "19":
			return ContentType.TYPE_PUBLICACCOUNT_NAMECARD;
		case "20":
			return ContentType.TYPE_IMAGE_TEXT;
		case "22":
			return ContentType.TYPE_VIDEO_CONF;
		case "26":
			return ContentType.TYPE_HTML_TEXT_GENERAL;
		case "27":
			return ContentType.TYPE_LINK_MSG;
		case "28":
			return ContentType.TYPE_WEBPAGE;
		case "29":
			return ContentType.TYPE_WEBPAGE2;
		case "30":
			return ContentType.TYPE_MESSAGE_RECORD;
		case "32":
			return ContentType.TYPE_TEAM;
		case "33":
			return ContentType.TYPE_SIP_CALL;
		case "60":
			return ContentType.TYPE_LIVE_START_AND_END;
		case "61":
			return ContentType.TYPE_LIVE_OP_61;
		case "62":
			return ContentType.TYPE_LIVE_OP;
		case "63":
			return ContentType.TYPE_INVOKE_OFFLINE_WEBAPP;
		case "65":
			return ContentType.TYPE_CONFERENCE;
		case "1001":
			if ("10".equals(subtype)) {
				return ContentType.TYPE_LUCKY_PACKET_RECEIVE;
			} else if ("11".equals(subtype)) {
				return ContentType.TYPE_LUCKY_PACKET_ENTRY_RESULT;
			} else if ("12".equals(subtype)) {
				return ContentType.TYPE_LUCKY_PACKET_EXPIRE;
			}
			return ContentType.TYPE_APP_MSG;
		default:
			return ContentType.TYPE_APP_MSG;
		}
	}

	/**
	 * 生成发送用的报文体。文本和已是扩展报文的消息原样返回；文件类消息由上传得到的文件ID生成。
	 */
	public static String genMsgBody(SIXmppMessage msg) {
		ContentType ct = msg.contentType;
		if (ct == ContentType.TYPE_IMAGE) {
			return new StringBuilder(EXT_HEADER).append(SEPARATOR).append("type=").append(TYPE_IMAGE)
					.append(SEPARATOR).append("fileid=").append(nvl(msg.imageFileId))
					.append(SEPARATOR).append("thumbnailid=").append(nvl(TextUtils.isEmpty(msg.thumbnailFileId) ? msg.imageFileId : msg.thumbnailFileId))
					.append(SEPARATOR).append("size=").append(msg.imageFileSize)
					.append(SEPARATOR).append("name=").append(nvl(msg.imageName))
					.append(SEPARATOR).append("original=").append(msg.isOriginalImage ? "1" : "0").toString();
		} else if (ct == ContentType.TYPE_AUDIO) {
			return new StringBuilder(EXT_HEADER).append(SEPARATOR).append("type=").append(TYPE_AUDIO)
					.append(SEPARATOR).append("fileid=").append(nvl(msg.audioFileId))
					.append(SEPARATOR).append("size=").append(msg.audioFileSize)
					.append(SEPARATOR).append("name=").append(nvl(msg.audioName)).toString();
		} else if (ct == ContentType.TYPE_VIDEO) {
			return new StringBuilder(EXT_HEADER).append(SEPARATOR).append("type=").append(TYPE_VIDEO)
					.append(SEPARATOR).append("fileid=").append(nvl(msg.videoFileId))
					.append(SEPARATOR).append("size=").append(msg.videoFileSize)
					.append(SEPARATOR).append("name=").append(nvl(msg.videoName))
					.append(SEPARATOR).append("imageid=").append(nvl(msg.imageFileId))
					.append(SEPARATOR).append("imagesize=").append(msg.imageFileSize).toString();
		} else if (ct == ContentType.TYPE_TALK_PIC) {
			return new StringBuilder(EXT_HEADER).append(SEPARATOR).append("type=").append(TYPE_TALK_PIC)
					.append(SEPARATOR).append("imageid=").append(nvl(msg.imageFileId))
					.append(SEPARATOR).append("imagesize=").append(msg.imageFileSize)
					.append(SEPARATOR).append("audioid=").append(nvl(msg.audioFileId))
					.append(SEPARATOR).append("audiosize=").append(msg.audioFileSize).toString();
		} else if (ct == ContentType.TYPE_SNAP_PIC) {
			return new StringBuilder(EXT_HEADER).append(SEPARATOR).append("type=").append(TYPE_SNAP_PIC)
					.append(SEPARATOR).append("fileid=").append(nvl(msg.imageFileId))
					.append(SEPARATOR).append("size=").append(msg.imageFileSize)
					.append(SEPARATOR).append("snaptime=").append(msg.snapTime).toString();
		} else if (ct == ContentType.TYPE_FILE) {
			return new StringBuilder(EXT_HEADER).append(SEPARATOR).append("type=").append(TYPE_FILE)
					.append(SEPARATOR).append("fileid=").append(nvl(msg.imageFileId))
					.append(SEPARATOR).append("size=").append(msg.imageFileSize)
					.append(SEPARATOR).append("name=").append(nvl(msg.imageName)).toString();
		}
		return msg.textContent == null ? "" : msg.textContent;
	}

	/**
	 * 由第三方推送的通知内容生成消息。内容是JSON（from、to、id、body、chattype：p2p/group）；
	 * 不是JSON时按文本处理。
	 */
	public static SIXmppMessage createMsgByThridPush(String content) {
		SIXmppMessage msg = new SIXmppMessage();
		msg.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
		msg.time = System.currentTimeMillis();
		msg.to = ConnectionManager.getInstance().getUsername();
		String body = content;
		try {
			JSONObject obj = new JSONObject(content);
			// HuaweiPushRevicer hands the message on under "extra"; the other vendors hand on the message itself.
			if (obj.has("extra")) {
				obj = obj.getJSONObject("extra");
			}
			msg.id = obj.optString("id", null);
			msg.from = obj.optString("from", "");
			if (obj.has("to")) {
				msg.to = obj.optString("to");
			}
			body = obj.optString("body", "");
			String chatType = obj.optString("chattype", "p2p");
			msg.chatType = "group".equalsIgnoreCase(chatType) ? SIXmppThreadInfo.Type.GROUP : SIXmppThreadInfo.Type.P2P;
		} catch (Exception e) {
			msg.from = "";
		}
		parseMsgBody(msg, body);
		return msg;
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	private static long toLong(String s) {
		if (TextUtils.isEmpty(s)) {
			return 0;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
