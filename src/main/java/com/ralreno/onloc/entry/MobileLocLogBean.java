/*
 * Holds one log record: ids, type, fetch date and status, a file path and two timestamps, all as
 * strings. Every field starts as null and each getter returns the stored value unchanged. No
 * conversion happens between the textual dates and times and any date type. It declares Cloneable,
 * which lets Object.clone copy its fields one for one.
 */
package com.ralreno.onloc.entry;

/**
 * 移动代理日志信息表
 */
public class MobileLocLogBean implements Cloneable{


	private String log_id;
	
	private String sim_id;

	private String log_type;

	private String fetch_date;

	private String fetch_status;

	private String log_path;

	private String add_time;

	private String deal_time;
	

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	public String getSim_id() {
		return sim_id;
	}

	public void setSim_id(String sim_id) {
		this.sim_id = sim_id;
	}

	public String getLog_type() {
		return log_type;
	}

	public void setLog_type(String log_type) {
		this.log_type = log_type;
	}

	public String getFetch_date() {
		return fetch_date;
	}

	public void setFetch_date(String fetch_date) {
		this.fetch_date = fetch_date;
	}

	public String getFetch_status() {
		return fetch_status;
	}

	public void setFetch_status(String fetch_status) {
		this.fetch_status = fetch_status;
	}

	public String getLog_path() {
		return log_path;
	}

	public void setLog_path(String log_path) {
		this.log_path = log_path;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getDeal_time() {
		return deal_time;
	}

	public void setDeal_time(String deal_time) {
		this.deal_time = deal_time;
	}

	
}
