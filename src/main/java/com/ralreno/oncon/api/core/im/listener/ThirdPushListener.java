package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.SIXmppMessage;

/**
 * 第三方推送（华为、小米、OPPO、vivo）的通知被点击时回调
 */
public interface ThirdPushListener {

	/**
	 * Receives the message carried by the clicked notification. Its from may be empty when the
	 * push content could not be read.
	 */
	void onThirdPushClicked(SIXmppMessage message);
}
