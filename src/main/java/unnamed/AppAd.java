package unnamed;

/**
 * 应用中心的广告（app_ad表的一行）
 */
public class AppAd {
    public String appAdId;
    /** 广告图片地址 */
    public String url;
    /** 点击后打开的地址 */
    public String messageUrl;
    /**
     * Kept as the text stored in app_ad.
     */
    public String updTime;
}
