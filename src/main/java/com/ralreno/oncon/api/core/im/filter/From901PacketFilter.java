/*
 * Passes only chat-type messages from 901 at the account's domain, with any resource. The address
 * is fixed when the filter is built.
 */
package com.ralreno.oncon.api.core.im.filter;

import com.ralreno.oncon.api.SIXmppAccout;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;

/**
 * 只接受来自901的消息
 */
public class From901PacketFilter  extends AndFilter  {
	
	public From901PacketFilter() {
		super(MessageTypeFilter.CHAT, new FromMatchesFilter(
				"901@" + SIXmppAccout.domain, true));
	}

}
