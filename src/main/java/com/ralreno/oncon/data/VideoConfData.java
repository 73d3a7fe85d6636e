package com.ralreno.oncon.data;

/**
 * 视频会议消息的会议信息（videoconf表的一行）
 */
public class VideoConfData {
	/**
	 * Ties this information to the room of the conference message.
	 */
	public String roomid;
	public String title;
	public String image;
	public String content;
}
