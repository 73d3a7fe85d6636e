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

    /** The panel item of an expression the server lists (an expression package's item). */
    public static FaceItem from(GifFaceItem item) {
        FaceItem face = new FaceItem();
        face.name = item.name;
        face.fileName = item.extension == null || item.extension.length() == 0 ? item.name
                : item.name + "." + item.extension;
        face.suffix = item.suffix;
        face.type = item.type;
        face.urlPrefix = item.urlPrefix;
        return face;
    }
}
