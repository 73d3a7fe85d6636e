package com.ralreno.onloc.entry;

/**
 * 手动上报的拜访记录（visitRecordManUpload 的请求内容）。
 */
public class Visit_Record_ManUploadBean {
	private String job_task_id;
	private String status;
	private String customerId;
	/**
	 * Coordinates are text here too, in the form the request sends.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Kept as text, so compare it by string value.
	 */
	private String isnormal;

	public String getJob_task_id() {
		return job_task_id;
	}

	public void setJob_task_id(String job_task_id) {
		this.job_task_id = job_task_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getIsnormal() {
		return isnormal;
	}

	public void setIsnormal(String isnormal) {
		this.isnormal = isnormal;
	}
}
