package com.ralreno.oncon.data;

/**
 * 发布过的俱乐部（m_club表的一行）
 */
public class MClubData {
	public String clubId;
	public String clubName;
	/**
	 * Named udp_time, not upd_time as in the other rows, so code reading it must use this name.
	 */
	public String udp_time;
}
