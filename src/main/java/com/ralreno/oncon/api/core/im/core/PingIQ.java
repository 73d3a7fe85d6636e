package com.ralreno.oncon.api.core.im.core;

import org.jivesoftware.smack.packet.IQ;

public class PingIQ extends IQ {
	/**
	 * Child element of an XMPP ping request.
	 */
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<ping xmlns='urn:xmpp:ping' />");
		return buf.toString();
	}
}
