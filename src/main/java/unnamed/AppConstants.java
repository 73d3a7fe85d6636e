package unnamed;

import android.os.Environment;

/**
 * 应用常量；AppConstants3 中的开关、文字和标签在这里同样可用。
 * 服务地址都是可配置的主机名，由设置指向实际的服务。
 */
public class AppConstants extends AppConstants3 {

    /** 空串或 null */
    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty too.
        return s == null || s.trim().length() == 0;
    }

    /** 日志标签（S 见 AppConstants3） */
    public static String SPECTRANS = "oncon";
    public static String ALBUM_TAG = "album";

    /** 应用名，也是 SD 卡上的目录名 */
    public static String APP_NAME = "oncon";
    /**
     * Copied from APP_NAME once, when the class loads; changing APP_NAME later does not move
     * APP_DIR or APP_FOLDER.
     */
    public static String APP_DIR = APP_NAME;
    public static String APP_FOLDER = APP_NAME;

    /** 图片保存目录 */
    public static String imageDir = Environment.getExternalStorageDirectory() + "/" + APP_DIR + "/oncon/images/";

    /** 登录返回的 IM、SIP 密码的解密密钥 */
    public static String PWD_KEY = "oncon_pw";

    /** 请求成功 */
    public static final String SUCCESS = "0";

    /** 系统消息会话 */
    public static String chatData = "901";

    /** 缓存文件名 */
    public static String CACHE_CONTACTS = "cache_contacts";
    public static String CACHE_FRIENDS = "cache_friends";
    public static String COMPANY_CACHE_FILE = "company_cache";

    /** 功能开关 */
    public static boolean IS_CUSTOMIZED = false;
    public static boolean SHOW_TELL_FRIENDS = true;
    public static boolean languageChangeEnabled = true;
    public static boolean locMonitorEnabled = true;
    public static boolean offlineMsgEnabled = true;
    public static boolean privateConfigEnabled = true;
    public static boolean recentlyEnabled = true;

    /** 版本检查 */
    public static String appVersion = "4.7.1";
    public static String appKey = "oncon";
    public static String appId = "oncon";
    public static String serverUrl = "http://update.example/update";

    /** 服务地址 */
    public static String BASE_URL = "http://music.example/api";
    public static String FRIEND_CIRCLE_URL = "http://fc.example/fc";
    public static String IMAGE_SERVER_URL = "http://files.example/";
    public static String NETWORK_STATUS_URL = "http://api.example/status";
    public static String SMS_SEND_URL = "http://mas.workspace-portal.example/sms/send";
    public static String SIGN_URL = "http://app.conference-server.example/meet/saveSignInOrOff.action";
    public static String ENTERPRISE_SIGN_URL = "http://app.conference-server.example/meet/saveEnterSignInOrOff.action";
    public static String ENTERPRISE_MANAGE_URL = "http://contacts.workspace-portal.example/portal-web/pages/management/qyguanli.html";
    public static String visiteCardh5url = "http://s.workspace-portal.example/card/index.html";
}
