package com.ralreno.oncon.api.core.im.core;

import org.jivesoftware.smack.packet.IQ;

public class PongIQ extends IQ {

	public PongIQ() {
		// A pong is a RESULT reply with no child element.
		setType(Type.RESULT);
	}
	
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		return buf.toString();
	}
}
