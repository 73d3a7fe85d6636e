/*
 * Builds an offline-info request for one user and parses the server's XML reply into missed calls
 * and counts. The constructor fills the inherited request params with version, id, type, action
 * "get" and userid. response then walks the reply with a pull parser and fills missedCalls,
 * lostcalls and lostmessages, which the getters and getResult expose. Before response runs, or
 * when the reply lacks those elements, they stay null.
 */
package com.ralreno.oncon.api.core.sip.http;

import com.ralreno.oncon.api.core.sip.data.MissedCallInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.XmlElement;
import unnamed.XmlMessage;

/**
 * 未接来电信息和未读短信信息
 * 
 * @filename：MissedcallManager.java
 *
 */
public class MissedcallManager extends XmlMessage {

	private static final String TYPE = "m2d_get_offline_info";
	private ArrayList<MissedCallInfo> missedCalls;

	private String lostcalls;
	private String lostmessages;

	public MissedcallManager(String userid) {
		MissedcallManagerRequest(userid);
	}

	private void MissedcallManagerRequest(String userid) {
		params.addAttribute("version", "1.0.1");
		setId();
		setType(TYPE);
		setAction("get");
		setUserId(userid);
	}

	private void setUserId(String userid) {
		params.addChild(new XmlElement("userid", userid));
	}

	@Override
	public void response(InputStream is) {
		if (is != null) {
			// Holds the latest caller attribute so that the following calltime element can be
			// paired with it.
			String caller = null;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, "utf-8");
				int event = parser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT) {
					String name = parser.getName();
					switch (event) {
					case XmlPullParser.START_TAG:
						if ("id".equals(name)) {
							@SuppressWarnings("unused")
							String id = parser.nextText();
							// 流水号的作用
						} else if ("lost_calls".equals(name)) {
							// The list exists only after a lost_calls tag. A calltime seen earlier
							// makes the add throw, and the general catch then ends parsing with
							// whatever was read so far.
							missedCalls = new ArrayList<MissedCallInfo>();
						} else if ("sum".equals(name)) {
							lostcalls = parser.nextText();
						} else if ("caller".equals(name)) {
							// Takes the caller element's first attribute, whatever its name.
							caller = parser.getAttributeValue(0);
						} else if ("calltime".equals(name)) {
							String time = parser.nextText();
							missedCalls.add(new MissedCallInfo(caller, time));
						} else if ("lost_messages".equals(name)) {
							lostmessages = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					event = parser.next();
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// The stream is closed here whether parsing succeeded or not.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public String getLostcalls() {
		return lostcalls;
	}

	public String getLostmsgs() {
		return lostmessages;
	}

	@Override
	public Object getResult() {
		return missedCalls;
	}
}
