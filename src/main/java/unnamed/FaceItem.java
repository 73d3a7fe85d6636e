package unnamed;

/**
 * 表情面板的一项：内置表情（type "0"）或从 urlPrefix 下载的动画表情；isActionButton 为面板上的操作按钮（添加、删除）
 */
public class FaceItem {

    public String name;
    public String fileName;
    public String suffix;
    public String type;
    public String urlPrefix;
    public boolean isActionButton;
}
