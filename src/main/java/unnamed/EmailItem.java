package unnamed;

/**
 * 手机通讯录中联系人的一个邮箱
 */
public class EmailItem {
	/**
	 * Plain fields with no defaults; both stay null until set.
	 */
	public String address;
	public String type;// 邮箱类型（Email.DATA2）
}
