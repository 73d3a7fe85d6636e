package com.ralreno.oncon.api.core.im.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

/**
 * 第三方推送的通知被点击：打开与消息发送人的会话（MyApplication 启动时登记）
 */
public class ThirdPushClickListener implements ThirdPushListener {

	private final Context context;

	public ThirdPushClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onThirdPushClicked(SIXmppMessage message) {
		// A push whose content could not be read has no sender ("").
		if (TextUtils.isEmpty(message.from)) {
			return;
		}
		Intent intent = new Intent(context, IMMessageListActivity.class);
		intent.putExtra("data", message.from);
		// The context may be the application rather than an Activity, and starting an activity
		// from such a context needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
