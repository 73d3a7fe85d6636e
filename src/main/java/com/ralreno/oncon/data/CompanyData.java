/*
 * Holds one enterprise identity with its names, code, primary flag, audit state and role strings,
 * plus a selection flag that starts false; isEipAdmin checks a role string for the EIP admin
 * marker.
 */
package com.ralreno.oncon.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 企业身份对象
 * 
 */
public class CompanyData implements Serializable {

	public long _id;
	public String enterName;// 企业名称
	public String enterCode;// 企业编码
	public String enterAlias;// 企业别名
	public String enterEnname;
	public String isprimary;// 企业主副标识
	public String auditStatus;// 审核状态
	public String role;// 角色
	public String eip_role;// eip角色
	public String auth;
	public static final String EMAIL_ADMIN = "email_admin";
	public static final String TREE_ADMIN = "tree_admin";
	public static final String EIP_ADMIN = "eip_admin";
	public static final String HRS_ADMIN = "hrs_admin";
	public static final String CUSTOMER_ADMIN = "customer_admin";
	public static final String CLUSTER_ADMIN = "cluster_admin";
	public static final String SURVEY_ADMIN = "survey_admin";
	public static final String ORDERS_ADMIN = "orders_admin";

	public boolean isSelect = false;

	public CompanyData() {

	}

	/**
	 * Returns false for a null or empty role, and otherwise true when eip_admin appears anywhere
	 * in the text, so a combined value such as tree_admin,eip_admin also passes.
	 */
	public static boolean isEipAdmin(String role) {
		if (TextUtils.isEmpty(role)) {
			return false;
		}
		if (role.indexOf(EIP_ADMIN) > -1) {
			return true;
		}
		return false;
	}

}
