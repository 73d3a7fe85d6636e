package com.ralreno.oncon.data;

/**
 * 常用联系人（topcontact表的一行）
 */
public class TopContactData {
	public String contact_name;
	public String contact_mobile;
	public String contact_desc;
	public String header_img;
	/**
	 * Counts are kept as text, as the table columns give them.
	 */
	public String call_times;// 通话次数
	public String p2p_times;// 单聊次数
	public String email_times;// 邮件次数
	public String communication_times;// 沟通总次数
	public String update_time;// 最近沟通时间
	public String upd_time;// 记录更新时间
}
