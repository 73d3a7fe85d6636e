package com.ralreno.onloc.entry;

/**
 * 签到签退上报的一条：所选规则、班次和签到时间。
 */
public class AttendanceRuleBean {
	/**
	 * Only the identifiers and the sign time are sent; rule names and times are not part of the
	 * upload.
	 */
	private String ruleId;
	private String scheduleId;
	private String signTime;

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}
}
