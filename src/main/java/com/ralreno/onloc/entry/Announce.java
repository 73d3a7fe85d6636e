package com.ralreno.onloc.entry;

/**
 * 一条公告：服务器 noticeGet 接口返回的字段，附件下载后存放在 accessoryUrl_local。
 */
public class Announce {
	/**
	 * Every field is the server's text as it arrives; no time or number is parsed here.
	 */
	private String number;
	private String title;
	private String content;
	private String startTime;
	private String endTime;
	private String accessoryName;
	private String accessoryUrl;
	/**
	 * Starts null like the other fields; nothing in this class derives it from accessoryUrl.
	 */
	private String accessoryUrl_local;
	private String fileType;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAccessoryName() {
		return accessoryName;
	}

	public void setAccessoryName(String accessoryName) {
		this.accessoryName = accessoryName;
	}

	public String getAccessoryUrl() {
		return accessoryUrl;
	}

	public void setAccessoryUrl(String accessoryUrl) {
		this.accessoryUrl = accessoryUrl;
	}

	public String getAccessoryUrl_local() {
		return accessoryUrl_local;
	}

	public void setAccessoryUrl_local(String accessoryUrl_local) {
		this.accessoryUrl_local = accessoryUrl_local;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}
