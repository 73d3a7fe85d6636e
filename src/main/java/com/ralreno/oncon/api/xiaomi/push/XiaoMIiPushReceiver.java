/*
 * Receives MiPush SDK callbacks and keeps the latest message content, topic, alias, user account,
 * registration id and accepted time window in public fields. Message callbacks record the content
 * and one addressing field; only a clicked notification goes further, passing its content to
 * ThirdIMCore.pushClicked. Command callbacks split the command name from its positional arguments
 * and update fields only when the result code is zero. Only a successful register seen by
 * onCommandResult reports the id through ThirdIMCore.reportToken with the configured XIAOMI_APPID.
 */
package com.ralreno.oncon.api.xiaomi.push;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.core.IMConfig;
import com.ralreno.oncon.api.core.im.core.ThirdIMCore;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMIiPushReceiver extends PushMessageReceiver {

	public String mRegId;
	public long mResultCode = -1;
	public String mReason;
	public String mCommand;
	public String mMessage;
	public String mTopic;
	public String mAlias;
	public String mUserAccount;
	public String mStartTime;
	public String mEndTime;

	// 通知消息到达回调
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
		// Only the first non-empty of topic, alias and user account is stored; the other two keep
		// what earlier callbacks left, so a message with both topic and alias set updates mTopic
		// alone.
		mMessage = miPushMessage.getContent(); // 获取消息内容
		if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
			mTopic = miPushMessage.getTopic(); // 获取话题
		} else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
			mAlias = miPushMessage.getAlias(); // 获取别名
		} else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
			mUserAccount = miPushMessage.getUserAccount(); // 获取用户账号
		}
	}

	// 消息被用户点击回调
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
		// Fields are updated with the same topic, alias, account priority before the content is
		// handed to pushClicked.
		mMessage = miPushMessage.getContent(); // 获取消息内容
		if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
			mTopic = miPushMessage.getTopic(); // 获取话题
		} else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
			mAlias = miPushMessage.getAlias(); // 获取别名
		} else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
			mUserAccount = miPushMessage.getUserAccount(); // 获取用户账号
		}
		ThirdIMCore.pushClicked(mMessage);
	}

	// 透传消息到达回调
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
		mMessage = miPushMessage.getContent(); // 获取透传消息
		if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
			mTopic = miPushMessage.getTopic(); // 获取话题
		} else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
			mAlias = miPushMessage.getAlias(); // 获取别名
		} else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
			mUserAccount = miPushMessage.getUserAccount(); // 获取用户账号
		}
	}

	// 注册MiPush回调
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
		// Records the registration id on success but, unlike onCommandResult, reports nothing to
		// ThirdIMCore.
		String nowCommand = command.getCommand(); // 获取命令类型
		List<String> arguments = command.getCommandArguments(); // 获取命令参数
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null); // 可能是regId、alias、startTime
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null); // endTime
		if ("register".equals(nowCommand)) { // 注册MiPush命令回调
			if (command.getResultCode() == 0) { // 获取此次注册的状态码 0表示成功，非0表示失败
				mRegId = cmdArg1; // 获取注册id(regId)
			}
		}
	}

	// 接收MiPush命令回调
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage command) {
		String nowCommand = command.getCommand(); // 获取命令类型
		List<String> arguments = command.getCommandArguments(); // 获取命令参数
		// A null or short argument list yields null for missing positions, so a one-element list
		// gives cmdArg2 as null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null); // 可能是regId、alias、startTime
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null); // endTime

		if ("register".equals(nowCommand)) { // 注册MiPush命令
			if (command.getResultCode() == 0) { // 获取此次注册的状态码 0表示成功，非0表示失败
				mRegId = cmdArg1; // 获取注册id(regId)
				// Reporting happens only after a zero result code, so a failed register leaves any
				// previous mRegId in place and sends no report.
				ThirdIMCore.reportToken(context, IMConfig.getInstance().XIAOMI_APPID, mRegId); // 上报regId
			}
		} else if ("set-alias".equals(nowCommand)) { // 设置别名
			if (command.getResultCode() == 0) {
				mAlias = cmdArg1; // 获取别名
			}
		} else if ("unset-alias".equals(nowCommand)) { // 删除别名
			if (command.getResultCode() == 0) {
				mAlias = cmdArg1; // 获取别名
			}
		} else if ("subscribe-topic".equals(nowCommand)) { // 订阅话题
			if (command.getResultCode() == 0) {
				mTopic = cmdArg1; // 获取话题
			}
		} else if ("unsubscibe-topic".equals(nowCommand)) { // 取消订阅话题
			if (command.getResultCode() == 0) {
				mTopic = cmdArg1; // 获取话题
			}
		} else if ("accept-time".equals(nowCommand)) { // 设置接收消息时段
			if (command.getResultCode() == 0) {
				// Both bounds come from the first two arguments; with a single argument mEndTime
				// becomes null.
				mStartTime = cmdArg1; // 获取接受消息开始时间
				mEndTime = cmdArg2; // 获取接受消息结束时间
			}
		}
	}

}
