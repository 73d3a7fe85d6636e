package unnamed;

import java.io.Serializable;

/**
 * 应用分类（app_class表的一行）：服务端 m1_get_app_class 返回的分类，按 code 存于本地。
 */
public class AppClass implements Serializable {
    private static final long serialVersionUID = 1L;

    public String code;
    public String level;
    public String name;
    public String priority;
    /** 分类图标的地址 */
    public String logoUrl;
    public String updTime;
}
