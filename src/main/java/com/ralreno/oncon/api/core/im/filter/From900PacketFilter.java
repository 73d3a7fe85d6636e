/*
 * Passes only chat-type messages from 900 at the account's domain, with any resource. The address
 * is fixed when the filter is built.
 */
package com.ralreno.oncon.api.core.im.filter;

import com.ralreno.oncon.api.SIXmppAccout;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;

/**
 * 只接受来自900的消息
 */
public class From900PacketFilter  extends AndFilter  {
	
	public From900PacketFilter() {
		super(MessageTypeFilter.CHAT, new FromMatchesFilter(
				"900@" + SIXmppAccout.domain, true));
	}

}
