/*
 * Holds one scheduled conference's details, including its timing, repeat rules and access codes,
 * as public string fields with plain getters and setters; toString renders every field as one line
 * of text.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * 会议实体类2
 * 
 */
public class ConfInfoData implements Serializable {
	public String reservationid;//会议ID
	public String confId;//会议号
	public String confName; // 会议主题
	public String confPass;//会议通行密码
	public String confType;//会议类型
	public String accessPass;//接入码
	public String remindType;//提醒消息类型
						
	
	public String timeZone;//时区
	public String startTime;// 会议的开始时间
	public String endTime;//会议结束时间
	/**
	 * repeatType, repeatParams and repeatStopTime are separate strings, and nothing in this class
	 * checks that they agree with one another.
	 */
	public String repeatType;//会议重复类型信息
	public String repeatParams;//重复参数
	public String repeatStopTime;//重复结束时间
	public String optUser;

	
 	/**
 	 * Each getter returns its field as stored and each setter overwrites it without parsing or
 	 * checks, so the time and repeat fields keep whatever text format the caller supplies.
 	 */
 	public String getAccessPass() {
		return accessPass;
	}

	public String getConfId() {
		return confId;
	}

	public String getConfName() {
		return confName;
	}

	public String getConfPass() {
		return confPass;
	}
	
	public String getConfType() {
		return confType;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getOptUser() {
		return optUser;
	}


	public String getRemindType() {
		return remindType;
	}

	public String getRepeatParams() {
		return repeatParams;
	}

	public String getRepeatStopTime() {
		return repeatStopTime;
	}

	public String getRepeatType() {
		return repeatType;
	}

	public String getReservationid() {
		return reservationid;
	}
	
	

	public String getStartTime() {
		return startTime;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setAccessPass(String accessPass) {
		this.accessPass = accessPass;
	}
	
	public void setConfId(String confId) {
		this.confId = confId;
	}

	public void setConfName(String confName) {
		this.confName = confName;
	}

	public void setConfPass(String confPass) {
		this.confPass = confPass;
	}

	public void setConfType(String confType) {
		this.confType = confType;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
 
	public void setOptUser(String optUser) {
		this.optUser = optUser;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}

	public void setRepeatParams(String repeatParams) {
		this.repeatParams = repeatParams;
	}

	public void setRepeatStopTime(String repeatStopTime) {
		this.repeatStopTime = repeatStopTime;
	}

	public void setRepeatType(String repeatType) {
		this.repeatType = repeatType;
	}

	public void setReservationid(String reservationid) {
		this.reservationid = reservationid;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
 
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	@Override
	public String toString() {
		// Lists all fourteen fields in declaration order as name='value' pairs inside
		// ConfInfoData{...}; a null field prints as the text null inside the quotes, for example
		// confId='null'.
		return "ConfInfoData{" +
				"reservationid='" + reservationid + '\'' +
				", confId='" + confId + '\'' +
				", confName='" + confName + '\'' +
				", confPass='" + confPass + '\'' +
				", confType='" + confType + '\'' +
				", accessPass='" + accessPass + '\'' +
				", remindType='" + remindType + '\'' +
				", timeZone='" + timeZone + '\'' +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", repeatType='" + repeatType + '\'' +
				", repeatParams='" + repeatParams + '\'' +
				", repeatStopTime='" + repeatStopTime + '\'' +
				", optUser='" + optUser + '\'' +
				'}';
	}
}
