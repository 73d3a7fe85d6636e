/*
 * Passes groupchat messages that carry no subject and rejects groupchat messages that have one.
 */
package com.ralreno.oncon.api.core.im.filter;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

public class GroupChatPacketFilter extends AndFilter {
	
	public GroupChatPacketFilter() {
		super(MessageTypeFilter.GROUPCHAT, new StanzaFilter() {
			
			@Override
			public boolean accept(Stanza packet) {
				if(packet instanceof Message) {
					Message m = (Message) packet;
					// Only a null subject passes; any non-null subject makes the stanza fail.
					if(m.getSubject() == null) {
						return true;
					} else {
						return false;
					}
				}
				// Non-Message stanzas pass this half, but the GROUPCHAT type filter matches only
				// messages, so the AND still drops them.
				return true;
			}
		});
		
	}
}
