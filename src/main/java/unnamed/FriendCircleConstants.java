package unnamed;

import android.os.Environment;

/**
 * 朋友圈等模块的常量：本地目录和图片服务地址。
 */
public class FriendCircleConstants {

    public static String LOG_TAG = "oncon_fc";
    public static String TAG = LOG_TAG;

    /** 应用在 SD 卡上的根目录 */
    public static final String ROOT = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR + "/";

    public static final String CACHE_DIR = ROOT + "cache/";
    public static final String cacheDir = CACHE_DIR;
    public static final String IMAGE_CACHE_DIR = CACHE_DIR + "images/";
    public static final String IMAGE_CACHE_PATH = IMAGE_CACHE_DIR;
    public static final String IMAGE_PATH = ROOT + "fc/images/";
    public static final String FC_IMAGE_PATH = IMAGE_PATH;
    public static final String DOWNLOAD_DIR = ROOT + "fc/download/";
    public static final String DOWNLOAD_PATH = DOWNLOAD_DIR;
    public static final String DYNAMIC_VIDEO_DIR = ROOT + "fc/video/";
    public static final String musicImageDir = ROOT + "music/images/";

    /** 朋友圈背景图；换背景时先存到这里再上传 */
    public static final String BACKGROUND_PATH = ROOT + "fc/background.jpg";
    public static final String uploadPath = BACKGROUND_PATH;
    /** 个人空间背景图 */
    public static final String DOMAIN_BG_PATH = ROOT + "fc/domain_background.jpg";
    public static final String UPLOAD_PATH = DOMAIN_BG_PATH;

    /** 图片服务地址，后接文件名或缩略图地址 */
    public static String IMAGE_SERVER_URL = "http://files.example/";
    public static String imageBaseUrl = IMAGE_SERVER_URL;
    public static String EXT_HEAD_ADDRESS = IMAGE_SERVER_URL + "head/";

    /** 同步完成 */
    public static final String SYNC_RESULT = "0";
}
