/*
 * Passes chat-type messages unless the sender is 900 at the account's domain, with any resource.
 * The domain is read once, when the filter is built.
 */
package com.ralreno.oncon.api.core.im.filter;

import com.ralreno.oncon.api.SIXmppAccout;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.NotFilter;

/**
 * 来自900的消息明确不接受
 */
public class ChatPacketFilter extends AndFilter {

	public ChatPacketFilter() {
		super(MessageTypeFilter.CHAT, new NotFilter(new FromMatchesFilter(
				"900@" + SIXmppAccout.domain, true)));
	}

}
