/*
 * Holds one conference entry as plain fields, with getters and setters that read and write them
 * directly and apply no checks. Its natural order comes from compareTo, which ranks entries by
 * their parsed start time, so sorting a list puts the earliest start first.
 */
package com.ralreno.oncon.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 会议实体类
 * 
 */
public class ConfEnterData implements Comparable<ConfEnterData> {
	
	public String confId;
	public String confName;
	public String confPass;
	public String confRepeatType;// 会议的重复频率
	public String endTime;
	public String groupId;
	public String liveAnchor;// 直播主播名称
	public String liveId;// 现场直播房间ID
	public String liveIntro;// 直播介绍
	public String liveReserveState;
	public String liveSaved;
	public String name; // 会议主题
	public String optUser;
	public String repeatType;//会议是否重复
	public String reservationid;//会议ID
	public String reserveId;
	public String reserveType;// 会议类型
	public int type;
	public String startTime;// 会议的开始时间

 	/**
 	 * Each getter below returns, and each setter assigns, the public field of the same name, so a
 	 * direct field write and a setter call have the same effect.
 	 */
 	public String getConfId() {
		return confId;
	}

	public String getConfName() {
		return confName;
	}

	public String getConfPass() {
		return confPass;
	}
	
	public String getConfRepeatType() {
		return confRepeatType;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getLiveAnchor() {
		return liveAnchor;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getLiveIntro() {
		return liveIntro;
	}

	public String getLiveReserveState() {
		return liveReserveState;
	}

	public String getLiveSaved() {
		return liveSaved;
	}

	public String getName() {
		return name;
	}

	public String getOptUser() {
		return optUser;
	}

	public String getRepeatType() {
		return repeatType;
	}

	public String getReservationid() {
		return reservationid;
	}

	public String getReserveId() {
		return reserveId;
	}

	public String getReserveType() {
		return reserveType;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getType() {
		return type;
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

	public void setConfRepeatType(String confRepeatType) {
		this.confRepeatType = confRepeatType;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setLiveAnchor(String liveAnchor) {
		this.liveAnchor = liveAnchor;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public void setLiveIntro(String liveIntro) {
		this.liveIntro = liveIntro;
	}

	public void setLiveReserveState(String liveReserveState) {
		this.liveReserveState = liveReserveState;
	}

	public void setLiveSaved(String liveSaved) {
		this.liveSaved = liveSaved;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOptUser(String optUser) {
		this.optUser = optUser;
	}

	public void setRepeatType(String repeatType) {
		this.repeatType = repeatType;
	}
	
	public void setReservationid(String reservationid) {
		this.reservationid = reservationid;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}
	
	public void setReserveType(String reserveType) {
		this.reserveType = reserveType;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int compareTo(ConfEnterData other) {
		// A new formatter is built on each call, so comparisons share no formatter state; start
		// times are expected in the shape yyyy-MM-dd HH:mm.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int returnFlag = 0;
		try {
			// Both start times are parsed and the resulting Date values are compared, so an entry
			// starting at 09:30 ranks before one starting at 10:00 on the same day and the result
			// is negative. DateFormat.parse need not consume the whole string, so any text after
			// the minutes, such as seconds, is ignored.
			returnFlag = sdf.parse(getStartTime()).compareTo(
					sdf.parse(other.getStartTime()));
		} catch (ParseException e) {
			// When either time cannot be parsed, the stack trace is printed and returnFlag stays
			// 0, so the two entries count as equal in order.
			e.printStackTrace();
		}
		return returnFlag;
	}

	
}
