package com.ralreno.onloc.net.udp;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器推送的一条消息：commandId 为消息码（如 UdpClientConstant.REMIND "0003"），content 为消息正文。
 * 正文由若干 TLV 组成时（每项为 4 位 tag、4 位十进制长度、再跟该长度的 value），getList 返回这些项；
 * 正文不是这种格式时 getList 为空。
 */
public class ResponseMessage {
	private String commandId;
	private String content;
	private List<TlvBean> list;

	public ResponseMessage(String commandId, String content) {
		this.commandId = commandId;
		this.content = content;
		this.list = parse(content);
	}

	private static List<TlvBean> parse(String s) {
		List<TlvBean> items = new ArrayList<TlvBean>();
		if (s == null) {
			return items;
		}
		int pos = 0;
		while (pos < s.length()) {
			if (pos + 8 > s.length()) {
				return new ArrayList<TlvBean>();
			}
			String tag = s.substring(pos, pos + 4);
			int len;
			try {
				len = Integer.parseInt(s.substring(pos + 4, pos + 8));
			} catch (NumberFormatException e) {
				return new ArrayList<TlvBean>();
			}
			if (len < 0 || pos + 8 + len > s.length()) {
				return new ArrayList<TlvBean>();
			}
			items.add(new TlvBean(tag, s.substring(pos + 8, pos + 8 + len)));
			pos += 8 + len;
		}
		return items;
	}

	public String getCommandId() {
		return commandId;
	}

	public String getContent() {
		return content;
	}

	public List<TlvBean> getList() {
		return list;
	}
}
