/*
 * Smack parser that turns an incoming active extension into an ActivePacket by copying its value
 * attribute.
 */
package com.ralreno.oncon.api.core.im.provider;

import com.ralreno.oncon.api.core.im.packet.ActivePacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 消息active状态的解析
 *
 */
public class ActiveProvider extends ExtensionElementProvider<ActivePacket>{

	@Override
	public ActivePacket parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
		ActivePacket activePacket = new ActivePacket();
		// getAttributeValue returns null when the value attribute is missing, so the default "1"
		// is then overwritten with null.
		String value = parser.getAttributeValue("", "value");
		activePacket.active = value;
		return activePacket;
	}

}
