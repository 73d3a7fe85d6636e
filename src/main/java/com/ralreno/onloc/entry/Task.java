package com.ralreno.onloc.entry;

/**
 * 外勤任务：服务器 missionGet 返回的任务，本地存于任务表。
 */
public class Task {
	/**
	 * Every field is server text; type, source and status codes are not interpreted in this class.
	 */
	private String taskNumber;
	private String taskTitle;
	private String taskContent;
	private String taskType;
	private String taskFromType;
	/**
	 * Date and time of sending are separate fields, so use both when sorting or comparing.
	 */
	private String taskSendDate;
	private String taskSendTime;
	private String taskSendPerson;
	private String taskSendPhone;
	private String taskStartTime;
	private String taskEndTime;
	/**
	 * Separate from taskEndTime; neither is derived from the other here.
	 */
	private String taskFinTime;
	private String taskStatus;
	private String insteadOfSign;

	public String getTaskNumber() {
		return taskNumber;
	}

	public void setTaskNumber(String taskNumber) {
		this.taskNumber = taskNumber;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getTaskFromType() {
		return taskFromType;
	}

	public void setTaskFromType(String taskFromType) {
		this.taskFromType = taskFromType;
	}

	public String getTaskSendDate() {
		return taskSendDate;
	}

	public void setTaskSendDate(String taskSendDate) {
		this.taskSendDate = taskSendDate;
	}

	public String getTaskSendTime() {
		return taskSendTime;
	}

	public void setTaskSendTime(String taskSendTime) {
		this.taskSendTime = taskSendTime;
	}

	public String getTaskSendPerson() {
		return taskSendPerson;
	}

	public void setTaskSendPerson(String taskSendPerson) {
		this.taskSendPerson = taskSendPerson;
	}

	public String getTaskSendPhone() {
		return taskSendPhone;
	}

	public void setTaskSendPhone(String taskSendPhone) {
		this.taskSendPhone = taskSendPhone;
	}

	public String getTaskStartTime() {
		return taskStartTime;
	}

	public void setTaskStartTime(String taskStartTime) {
		this.taskStartTime = taskStartTime;
	}

	public String getTaskEndTime() {
		return taskEndTime;
	}

	public void setTaskEndTime(String taskEndTime) {
		this.taskEndTime = taskEndTime;
	}

	public String getTaskFinTime() {
		return taskFinTime;
	}

	public void setTaskFinTime(String taskFinTime) {
		this.taskFinTime = taskFinTime;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getInsteadOfSign() {
		return insteadOfSign;
	}

	public void setInsteadOfSign(String insteadOfSign) {
		this.insteadOfSign = insteadOfSign;
	}
}
