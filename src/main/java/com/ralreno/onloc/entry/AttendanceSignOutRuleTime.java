package com.ralreno.onloc.entry;

/**
 * One time slot in a rule. A signType of "0" means no sign-in is needed before the slot starts.
 */
public class AttendanceSignOutRuleTime {

	public String		timeId ;		// 规则时间段ID
	public String		signType ;		// 是否开始前签到	0 的话说明不用签到
	/**
	 * "0" allows sign-in outside the area and "1" forbids it; any other value has no defined
	 * meaning here.
	 */
	public String		signStatus ;	// 在规定区域外是否也能上班签到(0可以，1不可以)
	public String		start_time ;	// 上班签到时间
	public String		end_time ;		// 下班签退时间
	public String		latitude ;		// 纬度
	public String		longitude ;		// 经度
	public String		ruleId ;		// 规则主键ID
	public String		reason ;		// 超出签到范围的原因
	public String		picUrl ;		// 当时签到时是否拍照
}
