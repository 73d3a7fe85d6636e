package unnamed;

/**
 * Ids of the app centre's analytics events (AppCenterNewActivity); those that the app centre tab
 * reports as well have the same values as in EventIds.
 */
public class AppCenterEventIds {
    public static final String APPCENTER_SCAN = EventIds.APP_CENTRE_SCAN;
    public static final String APPCENTER_CHOOSE_ORG = EventIds.APP_CENTRE_SWITCH_ORG;
    public static final String APPCENTER_REFRESH = "app_centre_refresh";
    public static final String APPCENTER_ACTIVE = EventIds.APP_CENTRE_PAGE;
    public static final String APPCENTER_OPEN = EventIds.APP_CENTRE_OPEN;
    public static final String APPCENTER_RECOMMEND = "app_centre_recommend";
}
