package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人应用的一个分类：服务端按分类返回个人的应用（id 为分类编码，apps 为其中的应用）；
 * 本地 appviewcategorylist 表的一行读出时编码在 code。
 */
public class AppCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    /**
     * Filled for rows read from the table. Fetched categories carry their code in id instead.
     */
    public String code;
    public String name;
    public ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
}
