package com.ralreno.oncon.api.core.im.packet;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * 消息发送端设备的扩展, 每条发出的消息都带上
 */
public class DevicePacket implements ExtensionElement {

	public static final String NAMESPACE = "jabber:x:oncon_devicetype";

	public static final String DEVICE_ANDROID = "android";

	public String device = DEVICE_ANDROID;

	@Override
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		// For the default device this renders <x xmlns="jabber:x:oncon_devicetype"
		// value="android"></x>.
		sb.append('<').append(getElementName()).append(" xmlns=\"").append(NAMESPACE).append("\" value=").append("\"" + device + "\">");
		// The closing tag is written literally and must stay in step with getElementName.
		sb.append("</x>");
		return sb.toString();
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String getElementName() {
		return "x";
	}
}
