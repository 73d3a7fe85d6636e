package unnamed;

/**
 * 一个联系人条目：企业员工（reg_employee表的一行、企业接口的员工）或从手机通讯录导入的联系人。
 * 在企业通讯录编辑树中员工是一个非部门节点，故继承RegDepartment（name、enterCode、level、sortNo 在父类）。
 */
public class ContactItem extends RegDepartment {
	private static final long serialVersionUID = 1L;

	public String contactId;// 手机通讯录中的联系人id
	public String mobile;
	public String email;
	public String sex;
	public String position;
	public String empId;
	public String deptId;
	public String enterId;
	public boolean selected;
	public String sortKey;// 姓名拼音排序键
	public String status;

	public ContactItem() {
	}

	/**
	 * 企业通讯录树中的一个员工
	 */
	public ContactItem(String empId, String enterCode, String name, boolean expanded, String deptId, int level,
			boolean selected, String mobile, int sortNo) {
		super(empId, enterCode, name, deptId, level, expanded, false, sortNo);
		this.empId = empId;
		this.deptId = deptId;
		this.selected = selected;
		this.mobile = mobile;
	}
}
