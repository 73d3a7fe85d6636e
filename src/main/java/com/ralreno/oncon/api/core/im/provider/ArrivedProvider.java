/*
 * Smack parser that builds an ArrivedPacket from an incoming arrived extension, using only its
 * value attribute.
 */
package com.ralreno.oncon.api.core.im.provider;

import com.ralreno.oncon.api.core.im.packet.ArrivedPacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 消息arrived状态的解析
 *
 */
public class ArrivedProvider extends ExtensionElementProvider<ArrivedPacket>{

	@Override
	public ArrivedPacket parse(XmlPullParser parser, int initialDepth)
			throws XmlPullParserException, IOException, SmackException {
		ArrivedPacket arrivedPacket = new ArrivedPacket();
		// The attribute is read with no namespace; if it is absent the parser returns null, which
		// replaces the default "0".
		String value = parser.getAttributeValue("", "value");
		arrivedPacket.arrived = value;
		return arrivedPacket;
	}

}
