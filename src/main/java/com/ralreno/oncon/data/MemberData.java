package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * 企业通讯录中的一个成员（member表的一行）
 */
public class MemberData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String deptid;// 所属部门id
	public String empid;// 成员编号
	public String op;// REQ 新建/修改, DEL 删除
	public String enterid;// 成员在企业中的工号
	public String enter_code;// 企业标识
	public String name;
	public String position;// 职位
	public String mobile;// 手机号码
	/**
	 * These fields start empty rather than null, so a member built without them gives empty text.
	 */
	public String office = "";// 办公电话
	public String home = "";// 住宅电话
	public String fax = "";
	public String email;
	public String enter_name = "";
	public String deptab = "";// 部门表
	public String deptname = "";
	public String parentid = "";// 上级部门
	public String deptseq = "";// 部门排序
	public String empseq = "";// 成员在部门中的排序
	/**
	 * Both flags default to "0" when nothing sets them.
	 */
	public String visible = "0";// 在vpmn中是否开通
	public String hide = "0";// 是否隐藏
	public String sex;
}
