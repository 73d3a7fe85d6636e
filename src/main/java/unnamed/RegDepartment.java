package unnamed;

import java.io.Serializable;

/**
 * 注册企业的一个部门（reg_dept表的一行），也是企业通讯录编辑树的一个节点。
 * 树中的员工节点是它的子类ContactItem（isDepartment为false）。
 */
public class RegDepartment implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;// dept_id，根节点为"0"
	public String enterCode;
	public String name;
	public String parentId;// dept_pid，顶级部门为""
	public int level;
	public int sortNo;// 排序号（员工为员工编号）
	public String empNum;// emp_num：部门人数
	/** 树中是否已展开 */
	public boolean expanded;
	/** 部门节点为true，员工节点（ContactItem）为false */
	public boolean isDepartment;

	public RegDepartment() {
	}

	public RegDepartment(String id, String enterCode, String name, String parentId, int level, boolean expanded,
			boolean isDepartment, int sortNo) {
		this.id = id;
		this.enterCode = enterCode;
		this.name = name;
		this.parentId = parentId;
		this.level = level;
		this.expanded = expanded;
		this.isDepartment = isDepartment;
		this.sortNo = sortNo;
	}
}
