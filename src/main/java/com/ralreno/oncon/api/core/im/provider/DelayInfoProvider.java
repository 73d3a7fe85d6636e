package com.ralreno.oncon.api.core.im.provider;

import java.text.ParseException;
import java.util.Date;

import org.jivesoftware.smackx.delay.provider.DelayInformationProvider;
import org.jxmpp.util.XmppDateTime;

/**
 * 解析消息的 delay 扩展（服务端打的发送时间）。XEP-0082 格式解析失败时再按旧的 XEP-0091 格式解析。
 */
public class DelayInfoProvider extends DelayInformationProvider {

	@Override
	protected Date parseDate(String string) throws ParseException {
		try {
			return super.parseDate(string);
		} catch (ParseException e) {
			// Reached only when the superclass parser rejects the string; if this parse also
			// fails, the ParseException goes to the caller.
			return XmppDateTime.parseDate(string);
		}
	}
}
