package unnamed;

/**
 * Keys of the app settings of a skin configuration (SkinConfig.appConfig.itemMap).
 */
public class SkinXmlTags {
    /** The app's short name, shown before "cloud" in the settings. */
    public static final String appShortNameKey = "app_short_name";
}
