package unnamed;

import java.io.Serializable;

/**
 * 客户通讯录中的一个客户（客户接口 list_customer_dept 的 custs 一项），在客户的详情、编辑界面间以
 * "employee_key" 传递。
 */
public class Customer implements Serializable {
	private static final long serialVersionUID = 1L;

	/** client_id */
	public String clientId;
	/** client_name 姓名 */
	public String name;
	/** client_nickname 昵称 */
	public String nickname;
	/** client_sex 性别（"男"/"女"的本地化文字） */
	public String sex;
	/** mphone 手机号 */
	public String mobile;
	/** email */
	public String email;
	/** dept_id 所在部门 */
	public String deptId;
	/** enter_code 所在企业 */
	public String enterCode;
	/** priv_type，"M" 表示可管理 */
	public String privType;
}
