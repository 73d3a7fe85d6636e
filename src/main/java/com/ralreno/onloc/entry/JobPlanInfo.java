/*
 * Holds one planned customer visit as a list item: strings for date, begin and end time, state,
 * customer contact details and coordinates, plus a report flag and two counters. Most string
 * getters pass the stored value through StringUtil.repNull, while every setter stores its argument
 * as given, so reading and writing are not symmetric. isreported, totalcount and finishcount are
 * returned raw. toString prints the raw fields rather than the getter results.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.adapter.entry.CommonListItemEntry;
import com.ralreno.onloc.common.util.StringUtil;

public class JobPlanInfo extends CommonListItemEntry {
	private static final long serialVersionUID = 221232315L;
	private String visitDate = "";
	private String beginTime = "";
	private String endTime = "";
	private String jobplan_state = "";
	private String customer_name = "";
	private String customer_tel = "";
	private String customer_complay = "";
	private String longitude = "";
	private String latitude = "";
	private String customerId = "";
	private String job_task_id = "";
	/**
	 * Starts as "1" rather than empty, so an entry never given a value reads as "1" from
	 * getIsreported, which does not go through StringUtil.repNull.
	 */
	private String isreported = "1";
	/**
	 * Plain int counters that both start at 0; nothing here ties finishcount to totalcount.
	 */
	private int totalcount = 0;
	private int finishcount = 0;


	public int getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
	public int getFinishcount() {
		return finishcount;
	}
	public void setFinishcount(int finishcount) {
		this.finishcount = finishcount;
	}
	public String getIsreported() {
		return isreported;
	}
	public void setIsreported(String isreported) {
		this.isreported = isreported;
	}
	public String getVisitDate() {
		return StringUtil.repNull(visitDate);
	}
	/**
	 * Builds its text from the fields directly, so a field set to null prints as "null" here even
	 * though its getter would route the value through StringUtil.repNull.
	 */
	@Override
	public String toString() {
		return "JobPlanInfo [visitDate=" + visitDate + ", beginTime="
				+ beginTime + ", endTime=" + endTime + ", jobplan_state="
				+ jobplan_state + ", customer_name=" + customer_name
				+ ", customer_tel=" + customer_tel + ", customer_complay="
				+ customer_complay + ", longitude=" + longitude + ", latitude="
				+ latitude + ", customerId=" + customerId + ", job_task_id="
				+ job_task_id + ", isreported=" + isreported + ", totalcount="
				+ totalcount + ", finishcount=" + finishcount + "]";
	}
	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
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
	public String getJobplan_state() {
		return StringUtil.repNull(jobplan_state);
	}
	public void setJobplan_state(String jobplan_state) {
		this.jobplan_state = jobplan_state;
	}
	public String getCustomer_name() {
		return StringUtil.repNull(customer_name);
	}
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	public String getCustomer_tel() {
		return StringUtil.repNull(customer_tel);
	}
	public void setCustomer_tel(String customer_tel) {
		this.customer_tel = customer_tel;
	}
	public String getCustomer_complay() {
		return StringUtil.repNull(customer_complay);
	}
	public void setCustomer_complay(String customer_complay) {
		this.customer_complay = customer_complay;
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
	/**
	 * Static accessor for the serialization constant, whose value 221232315L is also used by
	 * Visit_Record_UploadBean.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getJob_task_id() {
		return StringUtil.repNull(job_task_id);
	}
	public void setJob_task_id(String job_task_id) {
		this.job_task_id = job_task_id;
	}



}
