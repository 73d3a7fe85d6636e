package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.message.LuckyPackeDisburseMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeEnterAccountMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeOvertimeMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeSendMessage;

/**
 * 红包消息监听器（发红包、拆红包、红包入账、红包过期）
 */
public interface SIXmppLuckyPacketListener {

	/**
	 * Each red-packet event has its own method, and with no default methods an implementer must
	 * provide all four.
	 */
	void luckyPacketMessageSend(LuckyPackeSendMessage message);

	void luckyPacketMessageDisburse(LuckyPackeDisburseMessage message);

	void luckyPacketMessageEnterAccount(LuckyPackeEnterAccountMessage message);

	void luckyPacketMessageOvertime(LuckyPackeOvertimeMessage message);
}
