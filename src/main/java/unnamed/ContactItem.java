package unnamed;

/**
 * 一个联系人条目：企业员工（reg_employee表的一行、企业接口的员工）或从手机通讯录导入的联系人。
 */
public class ContactItem {
	public String contactId;// 手机通讯录中的联系人id
	public String name;
	public String mobile;
	public String email;
	public String sex;
	public String position;
	public String empId;
	public String deptId;
	public String enterCode;
	public String enterId;
	public int sortNo;// 员工编号，排序用
	public int level;
	public boolean selected;
	public String sortKey;// 姓名拼音排序键
	public String status;
}
