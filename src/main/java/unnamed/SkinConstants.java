package unnamed;

/**
 * Values of the skin configuration's buttons: their types, the menus they open and their places
 * on the title bar.
 */
public class SkinConstants {
    /**
     * SkinTabConstants aliases these values, so a change here changes both sets.
     */
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_OTHER = "other";

    public static final String MENU_ORGANIZATION = "organization";
    public static final String MENU_IM = "im";
    public static final String MENU_APP_CENTER = "appcenter";
    public static final String MENU_MORE = "more";
    public static final String MENU_SETTINGS = "settings";

    /**
     * POSITION_* place a button on the title bar; SUB_* place it within the right side.
     */
    public static final String POSITION_LEFT = "left";
    public static final String POSITION_RIGHT_SINGLE = "right_single";
    public static final String SUB_LEFT = "sub_left";
    public static final String SUB_CENTER = "sub_center";
    public static final String SUB_RIGHT = "sub_right";
}
