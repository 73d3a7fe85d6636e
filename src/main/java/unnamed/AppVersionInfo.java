package unnamed;

import java.io.Serializable;

/**
 * 应用的一个版本（版本列表 AppVersionAdapter 的一行）：版本号、更新时间、版本说明
 */
public class AppVersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as the strings given; updateTime is not parsed here.
	 */
	public String version;
	public String updateTime;
	public String desc;
}
