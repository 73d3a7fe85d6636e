/*
 * Links a task to a customer with a visit time, all kept as strings that start as null and are
 * returned exactly as stored.
 */
package com.ralreno.onloc.entry;

public class TaskCustRel {
	
	/**
	 * 任务表id
	 */
	private String taskNumber;
	/**
	 * 客户表id
	 */
	private String custNumber;
	/**
	 * 客户拜访时间
	 */
	private String taskVisitTime;
	
	public String getTaskNumber() {
		return taskNumber;
	}
	public void setTaskNumber(String taskNumber) {
		this.taskNumber = taskNumber;
	}
	public String getCustNumber() {
		return custNumber;
	}
	public void setCustNumber(String custNumber) {
		this.custNumber = custNumber;
	}
	public String getTaskVisitTime() {
		return taskVisitTime;
	}
	public void setTaskVisitTime(String taskVisitTime) {
		this.taskVisitTime = taskVisitTime;
	}
}
