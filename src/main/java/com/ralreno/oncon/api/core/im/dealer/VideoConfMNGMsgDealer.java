/*
 * Handles video-conference notices by the "opt" field. For "4", the message is only acknowledged.
 * For "0", the conference info is created or reused and filled from the fields, then the message
 * is stored as a group message and a start notice is sent. For "1", a count of "0" removes the
 * conference and announces its end, any other count refreshes the members, and then an
 * acknowledgment is sent. Every other opt is only acknowledged.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.manager.VideoConfManager;

import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

/**
 * 视频会议的通知消息处理器
 */
public class VideoConfMNGMsgDealer extends BaseMsgDealer {

	/**
	 * 处理视频会议的通知消息
	 * opt =1 更新会议成员
	 * opt =0 会议发起
	 * 其他opt只回复
	 * @param remoteMessage
	 * @param extMap
	 */
	public void handleVideoConfMessage(Message remoteMessage, HashMap<String, String> extMap) {
		SIXmppMessage xmppMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(remoteMessage, SIXmppMessage.SourceType.RECEIVE_MESSAGE);

		// opt = 4 时只回复，不再进行处理
		if ("4".equals(extMap.get("opt"))) {
			sendFeedbackMessage(remoteMessage);
			return;
		}

		if ("0".equals(extMap.get("opt"))) {

			// The info is looked up by conference number and created if absent, so repeated start
			// notices reuse the same object.
			SIXmppVideoConfInfo confInfo = VideoConfManager.getInstance().getInfoWithAdd(extMap.get("confno"));
			confInfo.parse(extMap);
			
			this.setNewMsgFlag(xmppMessage);
			// The conference number serves as both thread ids, and the feedback argument is true,
			// so this path sends no separate sendFeedbackMessage call.
			this.handleReceivedMessage(extMap.get("confno"), extMap.get("confno"), xmppMessage, remoteMessage, true, SIXmppThreadInfo.Type.GROUP, true);
			// 发送通知 告知会议开始
			VideoConfManager.notifyStartConf(confInfo.confno, confInfo.ml.get(0).m);
		} else if ("1".equals(extMap.get("opt"))) {
			SIXmppVideoConfInfo confInfo;
			// count ==0 会议结束，否则更新会议成员
			if ("0".equals(extMap.get("count"))) {
				// Count is compared as a string, so only the exact text "0" ends the conference.
				String confno = extMap.get("confno");
				VideoConfManager.getInstance().removeInfo(confno);
				VideoConfManager.notifyEndConf(confno);
			} else {
				confInfo = VideoConfManager.getInstance().getInfoWithAdd(extMap.get("confno"));
				confInfo.parse(extMap);
				// 发送通知 会议成员更新
				VideoConfManager.notifyUpdConf(confInfo);
			}
			// Both branches of opt "1" are acknowledged after the local state is updated.
			this.sendFeedbackMessage(remoteMessage);
		} // 其他opt，直接回复
		else {
			this.sendFeedbackMessage(remoteMessage);
		}
		
	}
}
