/*
 * Turns any incoming ping element into a new PingIQ without reading anything from the parser.
 */
package com.ralreno.oncon.api.core.im.core;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PingIQProvider extends IQProvider<IQ> {
	@Override
	public IQ parse(XmlPullParser parser, int initialDepth) {
		return new PingIQ();
	}
}
