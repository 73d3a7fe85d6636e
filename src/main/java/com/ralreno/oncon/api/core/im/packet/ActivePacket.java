/*
 * Smack extension that marks a message as active: it is written as an x element in its own
 * namespace, and ActiveProvider reads it back into the active field.
 */
package com.ralreno.oncon.api.core.im.packet;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * 存储消息active状态值的扩展
 *
 */
public class ActivePacket implements ExtensionElement {
	
	public String active = "1";

	@Override
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append('<').append(getElementName()).append(" xmlns=\"").append("jabber:x:oncon_active").append("\" value=").append("\"").append("1")
				.append("\">");
		// The closing tag is hard-coded, so keep it in step with getElementName.
		sb.append("</x>");
		return sb.toString();
	}

	@Override
	public String getNamespace() {
		return "jabber:x:oncon_active";
	}

	@Override
	public String getElementName() {
		return "x";
	}

}
