/*
 * Builds a network-info query for one user and parses the XML reply for its status and network
 * values. The constructor fills the inherited params with version, id, type, the request action
 * and userid. response reads the reply, and getResult returns the same network text as getNetwork.
 * Both fields stay null until a reply containing those tags has been parsed.
 */
package com.ralreno.oncon.api.core.sip.http;

import com.ralreno.oncon.api.core.sip.data.Constants;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.XmlElement;
import unnamed.XmlMessage;

/**
 * 查询本机网络信息
 * 
 */
public class NetworkGetManager extends XmlMessage {

	private static final String TYPE = "m1_network_get";

	private String status;
	private String network;

	public String getStatus() {
		return status;
	}

	public String getNetwork() {
		return network;
	}

	public NetworkGetManager(String userid) {
		MissedcallManagerRequest(userid);
	}

	private void MissedcallManagerRequest(String userid) {
		params.addAttribute("version", "1.0.1");
		setId();
		setType(TYPE);
		setAction(Constants.ACTION_REQ);
		setUserId(userid);

	}

	private void setUserId(String userid) {
		params.addChild(new XmlElement("userid", userid));
	}

	@Override
	public void response(InputStream is) {
		if (is != null) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, "utf-8");
				int event = parser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT) {
					String name = parser.getName();
					switch (event) {
					case XmlPullParser.START_TAG:
						// The id tag is matched but its text is not read, so the loop simply moves
						// on to the next event.
						if ("id".equals(name)) {
							// 流水号的作用
						} else if ("status".equals(name)) {
							// nextText reads the element's text; if a tag repeats, the last value
							// wins.
							status = parser.nextText();
						} else if ("network".equals(name)) {
							network = parser.nextText();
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
				// The stream is closed in every case, so the caller must not reuse it after
				// response.
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public Object getResult() {
		return network;
	}
}
