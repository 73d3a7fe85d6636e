package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppConfig {
	
	public static String getMetaData(Context cxt, String metaDataKey) {
        String value = "";
        try {
            value = cxt.getPackageManager()
                    .getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(metaDataKey);
        } catch (Exception e) {
        }
        return value;
    }

    /** Lets the main tabs open without a bound phone number. */
    public static boolean skipBindCheck = false;

    /** Log tags. */
    public static String TAG = "oncon";
    public static String LOG_TAG = "oncon";

    // ---- web apps, Weex pages (set per build) ----
    /** Default key of the scripts' AES / RSA calls (YXTools) when a page gives none. */
    public static String DEFAULT_KEY = "";
    /** Key the account data handed to scripts is encrypted with (YXAccount). */
    public static String ENCRYPT_KEY = "";
    /** Package whose screens the plugin launcher starts for scripts (the host's own). */
    public static String pluginPackageName = "com.ralreno.oncon";
    /** Weex screens: full screen under a transparent status bar, dark status bar icons, system back. */
    public static boolean fullScreenEnabled = false;
    public static boolean isDarkStatusBar = false;
    public static boolean allowSystemBack = true;
    /** Id and version of the build the web apps' getBaseAppId answers. */
    public static String APP_ID = "com.ralreno.oncon";
    public static String APP_VERSION = "";
    /** The all-services screens show a bar in place of the status bar (set per build). */
    public static boolean fakeStatusBarEnabled = false;
    /** Kept by the pages that open the browser screen and web apps: browser flags, the last app asked for. */
    public static boolean webViewFlag = true;
    public static boolean webViewLinkFlag = true;
    public static String lastAppId = "";
    /** Weex page the home tab's "find" entry opens (set per build). */
    public static String FIND_PAGE = "";
    /** Share pages through the server's share template (ShareToSpecPlat). */
    public static boolean SHARE_TEMPLATE_ENABLED = false;

    // ---- conferences, live video and calls (conf-live-sip) ----
    /** The conference screen keeps its orientation (no rotate button). */
    public static boolean orientationLocked = false;
    /** The device publishes and plays HD video. */
    public static boolean isHdDevice = false;
    public static boolean isTablet = false;
    /** A conference TV (the grid page fills the screen). */
    public static boolean isTv = false;
    public static boolean immersiveStatusBar = false;
    /** Videos of the member list play full size. */
    public static boolean videoFullScreen = false;
    /** Calls through the SIP manager are on. */
    public static boolean sipEnabled = true;
    public static boolean callEnabled = true;
    public static boolean liveEnabled = true;
    /** Conferences and live broadcasts are reserved together (the reserve list). */
    public static boolean reserveMode = true;
    /** The host may lock a member on the main screen. */
    public static boolean lockEnabled = true;
    public static boolean showBackArrow = true;
    public static boolean showTitleBackIcon = true;
    /** The live agreement must be accepted before a live broadcast is arranged. */
    public static boolean showLiveAgreement = true;
    /** The viewer is told when the live broadcast stops. */
    public static boolean SHOW_STOP_TIP = true;
    /** The page a shared live broadcast opens (a setting may point it elsewhere). */
    public static String liveWebUrl = "http://live.conference.example/live/share";
    public static String logTag = "oncon";
}
