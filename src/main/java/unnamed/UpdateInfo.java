package unnamed;

import java.io.Serializable;

/**
 * 版本检查的结果：最新版本号、安装包地址及更新说明
 */
public class UpdateInfo implements Serializable {
    /**
     * A fixed id keeps stored instances readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String version;
    private String url;
    private String content;

    public UpdateInfo(String version, String url, String content) {
        this.version = version;
        this.url = url;
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // A field the answer lacked prints as "null".
        return "version=" + version + ", url=" + url + ", content=" + content;
    }
}
