package com.ralreno.onloc.net.udp;

/**
 * 推送消息中的一项 TLV：tag 为 4 位的消息码（见 UdpClientConstant），value 为内容。
 */
public class TlvBean {
	private String tag;
	private String value;

	public TlvBean(String tag, String value) {
		this.tag = tag;
		this.value = value;
	}

	public String getTag() {
		return tag;
	}

	public String getValue() {
		return value;
	}
}
