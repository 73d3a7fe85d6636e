package unnamed;

/**
 * 服务端下发的皮肤包：版本及下载地址
 */
public class AppModel {
    /**
     * Plain public fields with no checks; an unset field stays null.
     */
    public String version;
    public String url;
}
