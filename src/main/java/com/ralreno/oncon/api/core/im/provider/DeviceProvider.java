/*
 * Smack parser that builds a DevicePacket from an incoming device extension, taking only its value
 * attribute.
 */
package com.ralreno.oncon.api.core.im.provider;

import com.ralreno.oncon.api.core.im.packet.DevicePacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 消息device信息的解析
 *
 */
public class DeviceProvider extends ExtensionElementProvider<DevicePacket>{

	@Override
	public DevicePacket parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
		DevicePacket devicePacket = new DevicePacket();
		// The attribute is read with no namespace; if value is missing the parser returns null,
		// and that null is stored as the device.
		String value = parser.getAttributeValue("", "value");
		devicePacket.device = value;
		return devicePacket;
	}

}
