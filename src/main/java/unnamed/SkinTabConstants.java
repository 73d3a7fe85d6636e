package unnamed;

/**
 * Values of a skin page's buttons as the web tab reads them; they are the values of the skin
 * configuration (SkinConstants): what a button opens and where it sits on the title bar.
 */
public class SkinTabConstants {
    /** A page of the app's web content. */
    public static final String TYPE_WEB_PAGE = SkinConstants.TYPE_H5;
    /** Another (outside) web link. */
    public static final String TYPE_WEB_LINK = SkinConstants.TYPE_OTHER;

    /**
     * Aliases of SkinConstants, so the tab and the configuration compare the same strings.
     * MENU_SETTINGS has no alias here.
     */
    public static final String MODULE_ORGANIZATION = SkinConstants.MENU_ORGANIZATION;
    public static final String MODULE_IM = SkinConstants.MENU_IM;
    public static final String MODULE_APP_CENTER = SkinConstants.MENU_APP_CENTER;
    public static final String MODULE_MORE = SkinConstants.MENU_MORE;

    public static final String POSITION_LEFT = SkinConstants.POSITION_LEFT;
    /**
     * POSITION_RIGHT is right_single; the RIGHT_POSITION_* values place a button within the right
     * side.
     */
    public static final String POSITION_RIGHT = SkinConstants.POSITION_RIGHT_SINGLE;
    public static final String RIGHT_POSITION_LEFT = SkinConstants.SUB_LEFT;
    public static final String RIGHT_POSITION_CENTER = SkinConstants.SUB_CENTER;
    public static final String RIGHT_POSITION_RIGHT = SkinConstants.SUB_RIGHT;
}
