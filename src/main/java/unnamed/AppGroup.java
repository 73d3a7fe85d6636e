package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用列表中的一组应用：同一 groupId 的应用（名称、图标取自组内应用的 group 字段），
 * 或按分类编码 code 分的一组。
 */
public class AppGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    public String groupId;
    public String code;
    public String name;
    public String icon;
    /**
     * Never null; starts empty.
     */
    public ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
}
