package unnamed;

/**
 * Values shared with the server API: the login type of the third-party sign-in under way
 * ("0" Sina Weibo, "1" Tencent Weibo, "5" QQ), set by the login screen and sent when the account
 * is bound.
 */
public class ApiConstants {
    public static String loginType = "0";
    /** Where downloaded pictures (merchant headers, conference pictures) are kept on the SD card. */
    public static String IMAGE_DIR = StoragePath.root + "image/";
    /** Prefixes of the image cache keys of link and news messages (the message id and file name follow). */
    public static String cacheKeyPrefix = "msglink_";
    /**
     * The two prefixes must differ. Otherwise a link and a news message with the same id and file
     * name would share one cache key.
     */
    public static String keyPrefix = "msgnews_";
    /** Where a custom expression's file is fetched from (its name and extension follow). */
    public static String FACE_URL = com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp.DOWNLOAD_URL;
}
