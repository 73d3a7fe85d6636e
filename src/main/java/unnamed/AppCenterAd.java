package unnamed;

/**
 * 应用中心的一条广告
 */
public class AppCenterAd {
    public String imageUrl;
    /** 点击后打开的地址 */
    public String linkUrl;
}
