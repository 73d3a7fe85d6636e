package unnamed;

import java.io.Serializable;

/**
 * 好友列表中的一个好友：userId 为好友的账号（手机号），userName 为显示的名字；sortKey 为名字的拼音排序键。
 */
public class Friend implements Serializable {
	/**
	 * Keep this value unchanged while stored copies must still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public String userId;
	public String userName;
	public String name;
	public String mobile;
	public String sortKey;
}
