package unnamed;

import java.util.ArrayList;

/**
 * 部门（department表的一行），也是部门树的一个节点。
 * 部门列表界面另用 deptName 为 "zs" 的节点表示"直属人员"。
 */
public class Department {
	public String deptId;
	public String deptName;
	public String deptAb;// 部门简称
	public String enterCode;
	public String parentId;// 上级部门id，"0" 为顶级部门
	public String deptSeq;
	public String memNum;// mem_num：部门及下级部门的成员总数
	/**
	 * Starts as "0"; all other string fields start as null.
	 */
	public String hide = "0";
	public String op;// a 新增, m 修改, d 删除

	/** 下级部门 */
	public ArrayList<Department> children = new ArrayList<Department>();
	/** 直接挂在本部门的成员个数（同步时统计） */
	public int memCount;
	/** 界面显示的成员个数 */
	public String memberCount;
	/** 界面节点类型，"zs" 为直属人员节点 */
	public String type;
}
