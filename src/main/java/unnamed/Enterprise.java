package unnamed;

import java.io.Serializable;

/**
 * 用户所属或申请注册的一个企业（企业接口 list_company 返回的一项）。
 */
public class Enterprise implements Serializable {
	/**
	 * Kept fixed so serialized enterprises stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String name;// enter_name
	public String code;// enter_code
	/** 审核状态，见 EnterpriseValidateAdapter 的 STATUS_* */
	public String status;
	public String reviewStatus;
	/** "1" 表示当前用户有编辑企业通讯录的权限 */
	public String authority;
	public String contactEmail;
	public String contactFax;
	public String contactMobile;
	public String contactName;
	public String createTime;
	/** 创建者（创建者的手机号） */
	public String creator;
	public String address;
	public boolean isPrimary;
	public String remark;
	/** 企业证件图片 */
	public String picMd5;
	public String picPath;
	/** 注册时设置的企业密码 */
	public String pwd;

	/**
	 * Leaves every field null and isPrimary false.
	 */
	public Enterprise() {
	}

	/**
	 * Only name, code and status are set; all other fields stay null.
	 */
	public Enterprise(String name, String code, String status) {
		this.name = name;
		this.code = code;
		this.status = status;
	}
}
