/*
 * Carries one visit record for upload: date, times, coordinates, customer, a normal flag and a job
 * task id. Getters read every string through StringUtil.repNull. Only setVisitDate transforms its
 * input; the other setters store what they receive.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.StringUtil;

import java.io.Serializable;

public class Visit_Record_UploadBean implements Serializable {
	

	/**
	 * Same value as JobPlanInfo's constant. It must stay fixed for instances of this class
	 * serialized earlier to keep deserializing.
	 */
	private static final long serialVersionUID = 221232315L;
	private String visitDate = "";
	private String beginTime = "";
	private String endTime = "";
	private String longitude = "";
	private String latitude = "";
	private String customerId = "";
	private String isnormal = "";
	private String job_task_id = "";
	
	public String getJob_task_id() {
		return StringUtil.repNull(job_task_id);
	}

	public void setJob_task_id(String job_task_id) {
		this.job_task_id = job_task_id;
	}


	public String getVisitDate() {
		return StringUtil.repNull(visitDate);
	}

	/**
	 * A value that StringUtil.isNull accepts is stored as "". Anything else is reformatted by
	 * DateUtil.getDateFormatString before it is stored, so getVisitDate returns the formatted
	 * form, not the string passed in.
	 */
	public void setVisitDate(String date) {
		if (StringUtil.isNull(date)) {
			this.visitDate = "";
		} else {
			this.visitDate = DateUtil.getDateFormatString(date);
		}
		
	}

	public String getBeginTime() {
		return StringUtil.repNull(beginTime);
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return StringUtil.repNull(endTime);
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLongitude() {
		return StringUtil.repNull(longitude);
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return StringUtil.repNull(latitude);
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCustomerId() {
		return StringUtil.repNull(customerId);
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getIsnormal() {
		return StringUtil.repNull(isnormal);
	}

	public void setIsnormal(String isnormal) {
		this.isnormal = isnormal;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
