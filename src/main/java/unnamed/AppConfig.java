/*
 * Holds the app's build-wide switches, keys, ids and page addresses as public static mutable
 * fields that screens read and may overwrite at run time, plus one helper that reads manifest
 * meta-data. Static initializers run top to bottom, so a field that copies another field takes
 * that value once, when the class initializes. Changing the source afterwards leaves the copy
 * untouched. Most keys and page addresses start empty.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppConfig {
	
	/**
	 * Looks the key up in the meta-data bundle of this application's manifest, fetched through
	 * PackageManager with GET_META_DATA. Any exception is swallowed and leaves the empty-string
	 * default, including the NullPointerException raised when the manifest declares no meta-data
	 * and the bundle is null. When the bundle exists but lacks the key, or holds a non-String
	 * value under it, Bundle.getString gives null, so callers may get null rather than "".
	 */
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
    /**
     * TAG and LOG_TAG are independent fields with the same default, so setting one does not change
     * the other.
     */
    public static String LOG_TAG = "oncon";

    // ---- web apps, Weex pages (set per build) ----
    /** Default key of the scripts' AES / RSA calls (YXTools) when a page gives none. */
    public static String DEFAULT_KEY = "";
    /** Key the account data handed to scripts is encrypted with (YXAccount). */
    public static String ENCRYPT_KEY = "";
    /** Package whose screens the plugin launcher starts for scripts (the host's own). */
    public static String pluginPackageName = "com.ralreno.rhtx";
    /** Weex screens: full screen under a transparent status bar, dark status bar icons, system back. */
    public static boolean fullScreenEnabled = false;
    public static boolean isDarkStatusBar = false;
    public static boolean allowSystemBack = true;
    /** Id and version of the build the web apps' getBaseAppId answers. */
    public static String APP_ID = "com.ralreno.rhtx";
    /**
     * Starts empty, and nothing in this class fills it in.
     */
    public static String APP_VERSION = "";
    /** The all-services screens show a bar in place of the status bar (set per build). */
    public static boolean fakeStatusBarEnabled = false;
    /** Kept by the pages that open the browser screen and web apps: browser flags, the last app asked for. */
    public static boolean webViewFlag = true;
    public static boolean webViewLinkFlag = true;
    /**
     * Starts empty until a page stores an app id here.
     */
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
    /**
     * callEnabled and liveEnabled are separate switches from sipEnabled, and all three default to
     * on.
     */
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
    /**
     * A third field with the same default tag, read separately from TAG and LOG_TAG.
     */
    public static String logTag = "oncon";

    // ---- screens of the main app: the "me" page, contacts, work tab, group sending (set per build) ----
    /** The "me" page: the QR-code entry, the nickname from the server, the server's app list (refetched
     *  after appListRefreshInterval ms or when appListNeedsRefresh), the built-in entries. */
    public static boolean qrcodeLogoVisible = true;
    public static boolean nicknameEnabled = true;
    public static boolean appListEnabled = true;
    public static boolean appListNeedsRefresh = false;
    /**
     * 24 * 3600 * 1000 ms = 86,400,000 ms, which is one day; the trailing L makes the product a
     * long to match the field.
     */
    public static long appListRefreshInterval = 24 * 3600 * 1000L;
    public static boolean customerEnabled = false;
    public static boolean favoritesEnabled = true;
    public static boolean tellFriendsEnabled = true;
    public static boolean adviceEnabled = true;
    /** The customer-service account the "me" page's entry opens. */
    public static String customerService = "";
    /** The contacts tab: which entries it shows, and how (0: in the list, 1: in the title menu). */
    public static boolean showCardHolder = true;
    public static boolean showCreateEnterprise = true;
    public static boolean showCustomer = false;
    public static boolean showEnterpriseSquare = false;
    public static boolean showMyGroup = true;
    public static boolean showPublicAccount = true;
    public static boolean showAddContact = true;
    public static boolean showTopContactShortcut = true;
    /**
     * Copies showTopContactShortcut once, at class initialization (true here). Flipping
     * showTopContactShortcut later at run time leaves this entry flag as it was, so set both.
     */
    public static boolean showTopContactEntry = showTopContactShortcut;
    public static boolean showFriendEntry = true;
    public static boolean topContactEnabled = true;
    /**
     * The comment above defines values 0 and 1; friendEntryType is also copied into
     * FRIEND_ENTRY_MODE below.
     */
    public static int topContactEntryType = 0;
    public static int friendEntryType = 0;
    /** 0: search in the page, 1: search on a screen of its own. */
    public static int searchMode = 0;
    /** The text a customer enters to find the enterprise's customer service. */
    public static String customerCommand = "";
    /** Pages the contacts tab opens (set per build). */
    public static String enterpriseSquareUrl = "";
    public static String enterpriseAttentionUrl = "";
    public static String orgWebUrl = "";
    public static String manageTeamUrl = "";
    /** The same settings under the names the second contacts page uses. */
    public static boolean SHOW_CARD_HOLDER = showCardHolder;
    /**
     * Each of these takes its source's value when AppConfig initializes, which compiles only
     * because the sources are declared above. Later run-time writes to showCardHolder, showMyGroup
     * and the rest do not reach these names, so code that switches an entry must set both
     * spellings.
     */
    public static boolean SHOW_CREATE_ENTERPRISE = showCreateEnterprise;
    public static boolean SHOW_MY_GROUP = showMyGroup;
    public static boolean SHOW_ADD_CONTACT = showAddContact;
    public static boolean SHOW_TOP_CONTACT = showTopContactShortcut;
    /**
     * SHOW_RECENT_CHATS has no counterpart above and is set on its own.
     */
    public static boolean SHOW_RECENT_CHATS = true;
    public static int FRIEND_ENTRY_MODE = friendEntryType;
    public static int SEARCH_MODE = searchMode;
    /**
     * manageTeamUrl is still empty when this copy is taken, so MANAGE_TEAM_URL stays empty unless
     * it is written directly.
     */
    public static String MANAGE_TEAM_URL = manageTeamUrl;
    public static String ORG_CATEGORY_WEEX_URL = "";
    /** The work tab: the title's right button, the app store's permission check, the app classes,
     *  the default company ("9999"), NFC activation, the page that adds apps. */
    public static boolean SHOW_TITLE_RIGHT_BUTTON = true;
    public static boolean CHECK_APP_STORE_PERMISSION = false;
    public static boolean FETCH_APP_CLASSES = true;
    public static boolean ALLOW_DEFAULT_COMPANY = true;
    public static boolean NFC_MODE = false;
    public static String NFC_ACTIVATE_URL = "";
    public static String APP_ADD_URL = "";
    /** Key of the signed parameters of message links. */
    public static String SIGN_KEY = "";
    /** Kinds of the entries of a group sending (GroupSendItem.type): a person, a group. */
    public static String CHAT_TYPE_P2P = "0";
    /**
     * The group-send kinds are String values, so compare them with equals; == on strings built at
     * run time compares references.
     */
    public static String CHAT_TYPE_GROUP = "1";
    /** Chat is offered from the contact screens (e.g. a business card's chat button). */
    public static boolean CHAT_ENABLED = true;
    /** The job service's background work is on. */
    public static boolean enabled = true;
    /** The main pager pages by swiping. */
    public static boolean pagerScrollEnabled = false;
    /** Screens draw a bar in place of the status bar. */
    public static boolean statusBarFakeEnabled = fakeStatusBarEnabled;
    /**
     * Both copy fakeStatusBarEnabled, which is declared earlier, at class initialization. With its
     * default of false they start false, and later writes to fakeStatusBarEnabled do not change
     * them.
     */
    public static boolean useFakeStatusBar = fakeStatusBarEnabled;

    /** Friend circle: posts can be pinned on top (set per build). */
    public static boolean fcTopEnabled = false;

    // ---- widgets, data and adapters (set per build) ----
    /** Web pages (MyWebView): the title bar stays shown; the quit dialog has a title; a long press on
     *  a picture offers to save it; the page's data and cache are kept on close; web data is synced
     *  again on close (then webDataUrl is cleared). */
    public static boolean titleViewFixed = false;
    public static boolean exitDialogTitleVisible = false;
    public static boolean longClickSaveImage = true;
    /**
     * Both default to off, so closing a web page drops its data and cache and does no sync.
     */
    public static boolean keepWebViewCache = false;
    public static boolean syncWebData = false;
    public static String webDataUrl = "";
    /** Where a web page may be pulled to reload: every page, only the first page, or none. */
    public enum RefreshMode { ALL_PAGE_REFRESH, MAIN_PAGE_REFRESH, DISABLE_ALL_REFRESH }
    public static RefreshMode refreshMode = RefreshMode.MAIN_PAGE_REFRESH;
    /** The back key on a web page's first page: leave at once, after a dialog, or after a second press. */
    public enum BackPressMode { FINISH_WITH_NOTHING, FINISH_WITH_DIALOG, FINISH_WITH_TOAST }
    public static boolean customBackPress = false;
    /**
     * backPressMode defaults to FINISH_WITH_DIALOG; customBackPress is stored separately, and this
     * class does not link the two.
     */
    public static BackPressMode backPressMode = BackPressMode.FINISH_WITH_DIALOG;
    /** Avatars are checked with the server for updates. */
    public static boolean enableHeadUpdate = true;
    /** The team account, shown with the team picture (as "800"). */
    public static String SPECIAL_ID_2 = AppConstants.TEAM_ACCOUNT;
    /** Groups show their room type as a text label (from the server's room types) instead of an icon. */
    public static boolean roomTypeLabelEnabled = false;
    /** Organizations show their certification state. */
    public static boolean showOrgAuthState = false;
    /** The national prefix of the home country (numbers are stored without it). */
    public static String DEFAULT_NATIONAL_NUMBER = "0086";
    /** The functions of the chat's "more" panel are chosen by room type (else by business code). */
    public static boolean useRoomType = false;
    /** Every agreement link opens the agreement screen (else only the service agreement). */
    public static boolean AGREEMENT_ENABLED = true;
    /** A scanned QR code came from a picture (the camera's is 0). */
    public static int QR_SOURCE_PICTURE = 1;

    // ---- messaging (IM) ----
    /** The contact chooser offers "create a group" for the people picked. */
    public static boolean SHOW_CREATE_GROUP = true;
}
