package com.ralreno.onloc.entry;

/**
 * 拜访记录查询的时间段（visitRecordGet 的请求内容）。
 */
public class JobPlanGet_Record_UploadBean {
	/**
	 * Plain text; nothing here checks the format or that begin is not after end.
	 */
	private String beginDate;
	private String endDate;

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
