/*
 * Serializable value holder pairing a company's id with its name, under a fixed serialization
 * version.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

public class ActivityCompanyInfo implements Serializable {
	public static final long serialVersionUID = 7566934331827950993L;
	/**
	 * 公司ID
	 */
	public String companyid;
	/**
	 * 公司名称
	 */
	public String companyName;
	
	

}
