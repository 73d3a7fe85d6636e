package com.ralreno.oncon.api.core.im.core;

import org.jivesoftware.smack.packet.IQ;

public class PingIQ extends IQ {
	public PingIQ() {
		super("ping", "urn:xmpp:ping");
	}

	/**
	 * Child element of an XMPP ping request: an empty ping element in the urn:xmpp:ping namespace.
	 */
	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder buf) {
		buf.setEmptyElement();
		return buf;
	}
}
