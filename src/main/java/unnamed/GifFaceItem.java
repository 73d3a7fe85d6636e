package unnamed;

import java.io.Serializable;

/**
 * 一个表情（gifface 表的一行，或表情面板里的一格）
 */
public class GifFaceItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 表情名（不含扩展名） */
    public String name;
    /** "0" 内置表情，"1" 需下载的表情 */
    public String type;
    /** 扩展名 */
    public String extension;
    public String suffix;
    /** 表情文件所在目录的地址 */
    public String urlPrefix;
    /** 本地保存目录 */
    public String localPath;
    /** 表情面板里“添加”与“刷新”的格子 */
    public boolean isAddItem;
    public boolean isRefreshItem;
}
