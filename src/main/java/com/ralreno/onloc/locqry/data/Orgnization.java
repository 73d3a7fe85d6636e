package com.ralreno.onloc.locqry.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 位置查询用的企业通讯录：顶层部门（depts，各自含下级部门和成员）、不在部门中的成员（members），以及全部成员的
 * 平铺列表（allMembers，用于搜索和按手机号查找）。按账号缓存到本地文件，所以可序列化。
 */
public class Orgnization implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 企业代码 */
	public String enter_code;
	/** 顶层部门 */
	public ArrayList<DepartmentData> depts = new ArrayList<DepartmentData>();
	/** 不属于任何部门的成员 */
	public ArrayList<MemberData> members = new ArrayList<MemberData>();
	/** 全部成员 */
	public ArrayList<MemberData> allMembers = new ArrayList<MemberData>();

	/** 按手机号在全部成员中查找，找不到时为 null */
	public MemberData getMemberFromAllMembers(String mobile) {
		if (mobile == null) {
			return null;
		}
		for (MemberData member : allMembers) {
			if (mobile.equals(member.mobile)) {
				return member;
			}
		}
		return null;
	}
}
