package com.ralreno.onloc.entry;

/**
 * 一条考勤结果（规则、班次、签到类型与状态），由 attendanceResultGet 接口返回，本地存于考勤查询表。
 */
public class AttendanceResultSearch {
	private String ruleName;
	/**
	 * Held as the raw server text; StringUtil.repTime is what trims "HH:mm:ss" to "HH:mm" for
	 * display.
	 */
	private String signTime;
	private String scheduleName;
	private String dayStartTime;
	private String dayEndTime;
	private String signType;
	/**
	 * Raw codes; StringUtil.repSignStatus maps "1" to "6" and repIsArea maps "1"/"0" to display
	 * text, and both pass unknown values through.
	 */
	private String signStatus;
	private String isArea;
	private String locationDescription;
	private String addTime;

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public String getDayStartTime() {
		return dayStartTime;
	}

	public void setDayStartTime(String dayStartTime) {
		this.dayStartTime = dayStartTime;
	}

	public String getDayEndTime() {
		return dayEndTime;
	}

	public void setDayEndTime(String dayEndTime) {
		this.dayEndTime = dayEndTime;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	public String getIsArea() {
		return isArea;
	}

	public void setIsArea(String isArea) {
		this.isArea = isArea;
	}

	public String getLocationDescription() {
		return locationDescription;
	}

	public void setLocationDescription(String locationDescription) {
		this.locationDescription = locationDescription;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
