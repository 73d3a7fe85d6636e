package com.ralreno.onloc.entry;

/**
 * 定位规则：有效日期区间、星期规则（weekPurchase）和例外规则（exceptionRule）。两个规则数组保存服务器
 * 返回的原样对象（每项为一个键值表）；当天的起止时间和间隔由 PreferencesMan 根据规则算出后填入。
 */
public class LocationRule {
	private String ruleName;
	private String ruleStartTime;
	private String ruleEndTime;
	private String note;
	/**
	 * Each element is one map object from the server. The setter stores the given array itself, so
	 * later changes to that array show up here.
	 */
	private Object[] weekPurchase;
	private Object[] exceptionRule;
	private String dayStartTime;
	private String dayEndTime;
	/**
	 * Text, so parse it before use; it stays null until filled in.
	 */
	private String inteval;

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getRuleStartTime() {
		return ruleStartTime;
	}

	public void setRuleStartTime(String ruleStartTime) {
		this.ruleStartTime = ruleStartTime;
	}

	public String getRuleEndTime() {
		return ruleEndTime;
	}

	public void setRuleEndTime(String ruleEndTime) {
		this.ruleEndTime = ruleEndTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Object[] getWeekPurchase() {
		return weekPurchase;
	}

	public void setWeekPurchase(Object[] weekPurchase) {
		this.weekPurchase = weekPurchase;
	}

	public Object[] getExceptionRule() {
		return exceptionRule;
	}

	public void setExceptionRule(Object[] exceptionRule) {
		this.exceptionRule = exceptionRule;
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

	/** 定位间隔（分钟） */
	public String getInteval() {
		return inteval;
	}

	public void setInteval(String inteval) {
		this.inteval = inteval;
	}
}
