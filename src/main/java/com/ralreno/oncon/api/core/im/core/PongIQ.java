/*
 * A result-type IQ with no child element name; its child builder returns null, so it adds no child
 * content.
 */
package com.ralreno.oncon.api.core.im.core;

import org.jivesoftware.smack.packet.IQ;

public class PongIQ extends IQ {

	public PongIQ() {
		super((String) null);
		setType(Type.result);
	}
	
	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder buf) {
		return null;
	}
}
