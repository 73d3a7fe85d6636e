/*
 * Holds one node of an enterprise directory tree, either a department or, through the
 * EnterpriseEmployee subclass, an employee, linked to its parent by parentId and placed by level
 * and sort_no; it can be serialized and shallow-copied with clone.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

public class EnterpriseBranch implements Serializable, Cloneable{
	public static final long serialVersionUID = 5253205642249695701L;
	public String id = "";
	public String name = "";

	public int level;
	public String parentId = "";

	public boolean isDept;

	public boolean expanded;

	// 单位代码
	public String enterCode = "";
	
	//网通员工数量
	public String empNumber = "0";
	
	public int sort_no = 1;

	public EnterpriseBranch(String id, String enterCode, String name,
			String parentId, int level, boolean expanded,boolean isDept,int sort_no) {
		super();
		this.id = id;
		this.enterCode = enterCode;
		this.name = name;
		this.isDept = isDept;
		this.parentId = parentId;
		this.level = level;
		this.expanded = expanded;
		this.sort_no = sort_no;
	}

	public EnterpriseBranch() {
		super();
	}

	@Override
	public Object clone() {
		EnterpriseBranch enterprise = null;
		try {
			// EnterpriseBranch implements Cloneable, so super.clone() returns a shallow copy
			// here.
			enterprise = (EnterpriseBranch) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		// The catch leaves enterprise null, so null is returned only if super.clone() throws.
		return enterprise;
	}
}
