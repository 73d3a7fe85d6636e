package unnamed;

import java.io.Serializable;

/**
 * 应用的邀请/分享模板（标题、正文、图片和链接）
 */
public class AppTemplateInfo implements Serializable {

    /**
     * Kept fixed so instances serialized before a field is added still read back.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String title;
    public String content;
    public String imageUrl;
    public String url;
    public String link;
}
