package unnamed;

/**
 * Types and actions of the page actions of the main screen (PageAction).
 */
public class ActionConstants {
    /**
     * Page types. Each value must equal the type string a PageAction carries, so renaming one
     * changes what matches.
     */
    public static final String TYPE_WEB_PAGE = "webpage";
    public static final String TYPE_WEB_TAB = "webtab";
    public static final String TYPE_WEB_URL = "weburl";
    public static final String TYPE_WEB_APP = "webapp";

    /**
     * Actions, all in lower case with no separators. Every value is distinct, so no two constants
     * can match the same action.
     */
    public static final String ACTION_CHAT = "chat";
    public static final String ACTION_FRIEND = "friend";
    public static final String ACTION_GROUP = "group";
    public static final String ACTION_PUBLIC_ACCOUNT = "publicaccount";
    public static final String ACTION_ATTENDANCE = "attendance";
    public static final String ACTION_CLOCK_IN = "clockin";
    public static final String ACTION_MOMENTS = "moments";
    public static final String ACTION_HOME_PUBLIC_ACCOUNT = "homepublicaccount";
    public static final String ACTION_SCHEDULE = "schedule";
    public static final String ACTION_NEW_FRIEND = "newfriend";
    public static final String ACTION_FRIEND_REQUEST_COUNT = "friendrequestcount";
    public static final String ACTION_CALL = "call";
    public static final String ACTION_ORG = "org";
    public static final String ACTION_MEETING = "meeting";
    public static final String ACTION_TASK = "task";
    public static final String ACTION_GROUP_RECOMMEND_COUNT = "grouprecommendcount";
}
