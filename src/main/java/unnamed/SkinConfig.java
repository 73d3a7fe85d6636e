package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A skin package's configuration as the skin loader keeps it (SerializableFileStore, under
 * SkinConfigConstant.skinDirName): the app's settings (appConfig.itemMap by SkinXmlTags key) and
 * the pages of the tabs, each with its title bar buttons.
 */
public class SkinConfig implements Serializable {
    /**
     * Fixed at 1; an incompatible field change makes a config already stored on the device
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    public AppConfig appConfig;
    /**
     * LinkedHashMap keeps pages in insertion order, so the tabs come back in the order they were
     * added.
     */
    public LinkedHashMap<String, SkinPageConfig> pages = new LinkedHashMap<String, SkinPageConfig>();

    /** The app-wide settings of the skin. */
    public static class AppConfig implements Serializable {
        private static final long serialVersionUID = 1L;

        public LinkedHashMap<String, Item> itemMap = new LinkedHashMap<String, Item>();
    }

    /** One setting: its key and value. */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;

        public String key;
        public String value;
    }
}
