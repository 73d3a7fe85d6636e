package unnamed;

import android.os.Environment;

/**
 * 应用常量：开关、文字、标签、目录和服务地址。
 * 服务地址都是可配置的主机名，由设置指向实际的服务。
 */
public class AppConstants {
	public static enum SwitchTarget {
		EnterAddressBook,
		MessageCenter,
		AppCentre,
		More,
		Ycb,
	}


	public static boolean flag01 = false;
	public static boolean SHOW_MY_TEAM = true;
	public static boolean flag03 = true;
	public static boolean flag04 = true;
	public static boolean flag05 = true;
	public static boolean flag06 = true;
	public static boolean flag07 = true;
	public static boolean flag08 = false;
	public static boolean flag09 = true;
	public static boolean flag10 = true;
	public static boolean SHOW_ORG_TITLE_BAR = true;
	
	public static boolean flag12 = false;
	public static boolean flag13 = false;
	public static boolean flag14 = true;
	public static boolean flag15 = false;
	public static boolean SHOW_URGE_STATUS = true;
	public static boolean flag17 = true;
	public static boolean flag18 = true;
	public static boolean flag19 = true;
	
	/** 渠道号 */
	public static String text01 = "yx";
	
	/** 版本判断 */
	public static String text02 = "androidupdate";
	
	public static String text03 = "android"; // 平台 
	
	public static String text04 = "4.7.1"; // 版本英文名
	
	public static String text05 = "";
	
	/** 微信appid*/
	public static String text06 = "YOUR_WECHAT_APP_ID";
	
	/**
	 * 组建团队URL
	 * e_mobileno 当前登录用户的手机号码
	 * e_imei imei
	 * e_enter_code 当前所处企业的企业代码
	 * e_notesid 当前所处企业的notesID
	 * e_name 企业名称
	 * e_username 用户名
	 * e_yyyyMMddHHmmssSSS 客户端当前毫秒时间
	 */
	public static String text07="http://contacts.workspace-portal.example/portal-web/pages/builtTeam/builtTeam.html?e_mobileno=${e_mobileno}&e_imei=${e_imei}&e_enter_code=${e_enter_code}&e_notesid=${e_notesid}&e_name=${e_name}&e_username=${e_username}&time=${e_yyyyMMddHHmmssSSS}";

	/**
	 * 管理企业URL
	 * e_mobileno 当前登录用户的手机号码
	 * e_enter_code 当前所处企业的企业代码
	 * time 客户端当前毫秒时间
	 */
	public static String text08 = "http://contacts.workspace-portal.example/portal-web/pages/management/qyguanli.html?e_mobileno=${e_mobileno}&e_imei=${e_imei}"
			+ "&e_enter_code=${e_enter_code}&e_notesid=${e_notesid}&e_name=${e_name}&e_username=${e_username}&time=${e_yyyyMMddHHmmssSSS}";


	/**
	 * 退出当前企业URL
	 * e_mobileno 当前登录用户的手机号码
	 * e_enter_code 当前所处企业的企业代码
	 * time 客户端当前毫秒时间
	 */
	public static String text09 = "http://contacts.workspace-portal.example/portal-web/pages/management/exitcompany.html?e_mobileno=${e_mobileno}&e_enter_code=${e_enter_code}&time=${e_yyyyMMddHHmmssSSS}";

	
	
	
	/**
	 * 我的办公URL
	 * e_mobileno 当前登录用户的手机号码
	 * e_imei imei
	 * e_enter_code 当前所处企业的企业代码
	 * e_notesid 当前所处企业的notesID
	 * e_name 企业名称
	 * e_username 用户名
	 * e_yyyyMMddHHmmssSSS 客户端当前毫秒时间
	 */
	public static String text10 = "http://contacts.workspace-portal.example/portal-web/pages/builtTeam/office.html?e_mobileno=${e_mobileno}&e_imei=${e_imei}"
								+ "&e_enter_code=${e_enter_code}&e_notesid=${e_notesid}&e_name=${e_name}&e_username=${e_username}&time=${e_yyyyMMddHHmmssSSS}";

	
	
	public static String text11="http://api2.activity-service.example/view/createActivity?terminaltype=android&userno=${e_mobileno}";  //创建活动
	
	public static String text12="http://api2.activity-service.example/view/createTopic?terminaltype=android&userno=${e_mobileno}";  //创建聊题
	
	public static String text13="http://api2.activity-service.example";  //活动详情等
	
	public static String text14="http://api.activity-service.example";  //我的E器

	//Club
	public static String text15 = "http://api2.activity-service.example/embed/club/index.html?club_id=";  //点击群聊跳转二级页面
	public static String text16 = "http://media2.activity-media.example/";
	
	//会议相关地址
	public static String text17="http://im.conference-server.example:9090/plugins/conferenceService/conferenceservice";
	
	
	//用户名片接口
	public static String text18="http://im.conference-server.example:9082/personcontact4json/contact/put";
	public static String text19="http://im.conference-server.example:9082/personcontact4json/contact/get";
	
	//用户分享URL
	public static String text20="http://s.workspace-portal.example/interperson/share/index?mobile=";
	
	//小秘书push
	public static String text21="http://mas.workspace-portal.example/sms/push";
	
	
	//签到签退
	public static String text22="http://app.conference-server.example/meet/saveSignInOrOff.action";
	//签到签退考勤机
	public static String text23="http://skq.conference-server.example:9095/dataInterface/httpServer?action=signInOutInfoUpload";
	
	//用户分享名片URL
	public static String text24="http://s.workspace-portal.example/card/share?p=";
	
	public static boolean flag20 = false;
	
	public static String text25 = "com.ralreno.rhtx";
	
	public static String text26 = "com.ralreno.rhtx";
	
	public static int number01 = 100;
	
	
	/** app 别名前辍*/
	public static String text27 = "reg_";
	
	/**长连接别名*/
	public static String text28 = "all_";
	
	//关于用配置的服务器地址对应的环境大版本号
	/**测试环境大版本号*/
	public static String text29 = "Debug";
	/**生产环境大版本号*/
	public static String text30 = "Release";
	
	/** 保存服务器配置信息--密钥key */
	public static String text31 = "YOUR_CONFIG_SECRET_KEY";
	
	/** 保存服务器配置信息--公钥key */
	public static String text32 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC30/EAXW7zg"
			+ "/dexXwxQs27nsx19YgjJgtQKtzU5dkBvHjPJn6ISltjfkFLpA/1Zk3/FDhJyI+J+tpZr4H2aeyTjIPcv1PVBMT7hFre7MihIu2vnJPqTvJU6qt40menki9K/+kdwEoS5iEo96NLbWDWKb+my0+bcG8+xRl7kYleSwIDAQAB";
	
	/** 配置文件index */
	public static int number02 = 0;

	/** 是否执行联系人服务，非0执行联系人服务 */
	public static int number03 = 0;
	
    //微信分享key
	public static String text33 = "YOUR_WECHAT_SHARE_KEY";
	
    //注册默认国家code
    public static String text34="0086";
    
    //country code
    public static String text35="+86";

    // ---- the start: app version, log tags and the login screen's options ----
    /** Set when the application starts (RhtxApplication). */
    public static String versionName = "";
    public static String buildTime = "";
    public static String LOG_TAG = "oncon";
    /** The tag of the call (SIP) code's log lines. */
    public static String LOG_APP_TAG = "com.ralreno.rhtx";
    public static String TAG = "oncon";
    /** Quick-experience accounts on the login screen. */
    public static boolean EXPERIENCE_ENABLED = false;
    /** Weibo sign-in among the login screen's other ways in. */
    public static boolean WEIBO_LOGIN_ENABLED = false;
    public static String DEFAULT_COUNTRY_CODE = text35;

    // ---- friends screen (FriendActivity): cache files of the lists ----
    public static String ALL_CONTACTS_CACHE_KEY = "friend_all_contacts";
    public static String REG_USERS_CACHE_KEY = "friend_reg_users";

    // ---- attendance: the build's edition (a fixed sign-in place may be picked only in the published one) ----
    public static String EDITION = "Published edition";

    // ---- about screen: put before the version name ----
    public static String VERSION_PREFIX = " V";

    // ---- add contacts: the page that creates a team (set per build) ----
    public static String CREATE_TEAM_URL = "";

    // ---- log tag of the onloc services; the key for request signatures (same as AppConfig.ENCRYPT_KEY) ----
    public static String S = "oncon";
    public static String ENCRYPT_KEY = AppConfig.ENCRYPT_KEY;

    // ---- service accounts, switches, keys and addresses used by the IM, contact and app-centre screens ----
    /** 团队号（团队消息的会话 id）与团队的头像 key */
    public static String TEAM_ACCOUNT = "802";
    public static String TEAM_ID = TEAM_ACCOUNT;
    /** 意见反馈的会话号 */
    public static String FEEDBACK_ACCOUNT = "803";
    /** 日志标签 */
    public static String logTag = "oncon";
    /** 版本名（写入客户端标识） */
    public static String version = "";
    /** 个人二维码内容的前缀，内容为 前缀 + 账号 + "," + 昵称，再用 cryptoKey 加密 */
    public static String qrPrefix = "oncon://user/";
    public static String cryptoKey = "oncon_qr";
    /** 签名用的密钥 */
    public static String signKey = "oncon_sign";
    /** 是否需要刷新（列表界面回来时看它） */
    public static boolean needRefresh = false;
    /** 企业成员列表的来源标记 */
    public static int employeeListFlag = 0;
    /** 群设置里显示“全员互动” */
    public static boolean fullInteractEnabled = false;
    /** 显示消息的已读状态 */
    public static boolean SHOW_READ_STATUS = true;
    /** 没有选企业时也显示默认组织（9999） */
    public static boolean SHOW_DEFAULT_ORG = false;
    /** 资料界面的标题栏右边按钮 */
    public static boolean TITLE_RIGHT_ENABLED = true;
    /** SD 卡上的应用目录（不带结尾的 /） */
    public static String ROOT_DIR = android.os.Environment.getExternalStorageDirectory() + "/oncon";
    /** 图片服务：缩略图、原图、内网头像 */
    public static String THUMB_URL_PREFIX = "http://files.example/thumb/";
    public static String IMAGE_URL = "http://files.example/image/";
    public static String IN_HEAD_ADDRESS = "http://files.example/inhead/";
    /** 网络状态检查 */
    public static String NETWORK_STATUS_URL = "http://api.example/status";
    /** 网页：名片分享、俱乐部、应用中心、未接来电、发布活动与话题、团队 */
    public static String SHARE_CARD_URL = "http://web.example/card?mobile=";
    public static String clubUrlPrefix = "http://web.example/club?id=";
    public static String APP_CENTRE_URL = "http://web.example/appcentre";
    public static String RH_MISSEDCALL_URL = "http://api.example/missedcall";
    public static String PUBLISH_ACTIVITY_URL = "http://web.example/activity/publish";
    public static String PUBLISH_TOPIC_URL = "http://web.example/topic/publish";
    public static String TEAM_CREATE_URL = "http://web.example/team/create";
    public static String TEAM_MANAGE_URL = "http://web.example/team/manage";

    /** 空串或 null */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 日志标签（另见 S） */
    public static String SPECTRANS = "oncon";
    public static String ALBUM_TAG = "album";

    /** 应用名，也是 SD 卡上的目录名 */
    public static String APP_NAME = "oncon";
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
    public static String SMS_SEND_URL = "http://mas.workspace-portal.example/sms/send";
    public static String SIGN_URL = "http://app.conference-server.example/meet/saveSignInOrOff.action";
    public static String ENTERPRISE_SIGN_URL = "http://app.conference-server.example/meet/saveEnterSignInOrOff.action";
    public static String ENTERPRISE_MANAGE_URL = "http://contacts.workspace-portal.example/portal-web/pages/management/qyguanli.html";
    public static String visiteCardh5url = "http://s.workspace-portal.example/card/index.html";
}
