/*
 * Smack extension that marks a message as arrived: it is written as an x element in its own
 * namespace, and ArrivedProvider parses incoming ones back into the arrived field.
 */
package com.ralreno.oncon.api.core.im.packet;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * 存储消息arrived状态值的扩展
 *
 */
public class ArrivedPacket implements ExtensionElement {
	
	public String arrived = "0";

	@Override
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append('<').append(getElementName()).append(" xmlns=\"").append("jabber:x:oncon_arrived").append("\" value=").append("\"" + "1" + "\">");
		// Literal closing tag that must match getElementName.
		sb.append("</x>");
		return sb.toString();
	}

	@Override
	public String getNamespace() {
		return "jabber:x:oncon_arrived";
	}

	@Override
	public String getElementName() {
		return "x";
	}

}
