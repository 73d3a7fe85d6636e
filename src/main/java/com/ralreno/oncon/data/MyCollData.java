package com.ralreno.oncon.data;

/**
 * 一条收藏的消息（mycoll表的一行）
 */
public class MyCollData {
	public String id;
	public String msg_from;// "true" 表示来自群
	public String contentType;
	public String from;
	public String groupName;
	public String time;
	public String title;
	public String textContent;
	public String thumbnailPath;
	/**
	 * A local path and a server file id are kept for both the image and the voice.
	 */
	public String imagePath;
	public String imageFileId;
	public String locLong;
	public String locLan;
	public String locInfo;
	public String voicePath;
	public String voiceFileId;
	public String voiceTime;
	public String collTime;// 收藏时间
}
