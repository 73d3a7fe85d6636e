package unnamed;

/**
 * 常用联系人（topcontact表的一行）
 */
public class TopContact {
	/**
	 * Counts and times are held as strings, so they must be parsed before any sum or comparison.
	 */
	public String contactName;
	public String contactMobile;
	public String contactDesc;
	public String headerImg;
	public String callTimes;// 通话次数
	public String p2pTimes;// 单聊次数
	public String emailTimes;// 邮件次数
	public String communicationTimes;// 沟通总次数
	public String updateTime;// 最近沟通时间
	public String updTime;// 记录更新时间
	public boolean expanded;// 列表中简介是否展开
}
