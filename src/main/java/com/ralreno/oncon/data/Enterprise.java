package com.ralreno.oncon.data;

/**
 * 申请注册的企业（reg_enterprise表的一行）
 */
public class Enterprise {
	/**
	 * Identifies the enterprise, the same key that member rows carry as enter_code.
	 */
	public String enter_code;
	public String enter_name;
	/** 企业证件图片 */
	public String pic;
	public String enter_address;
	public String postCode;
	public String contact_name;
	public String contact_mobile;
	public String contact_email;
	public String contact_fax;
	public String remark;
	public String create_time;
	public String creator;
	/** 审核状态 */
	public String validateStatus;
	/** 是否主企业 */
	public boolean primary;
	/**
	 * Kept apart from primary, so a main enterprise need not be editable.
	 */
	public boolean editable;
}
