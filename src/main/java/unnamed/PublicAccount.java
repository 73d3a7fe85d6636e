package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A public (subscription) account: what the server's public-account calls return, what the
 * attention table (PublicAccountDao) and the menu cache (PublicAccountCacheDao) keep, and what the
 * chat screen shows (name, menus). Serializable: the screens pass it as "publicAccountData".
 */
public class PublicAccount implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String description;
    public String imageUrl;
    /** "1" certified */
    public String isAuth;
    /** "1" followed */
    public String isAttend;
    /** "1" receives pushed messages */
    public String isReceive;
    public String updTime;
    public String categoryId;
    public String tag;
    public String hasOrder;
    /** "edit" or "dev" */
    public String model;
    public String autoReplyStatus;
    public String menuStatus;
    public String menuVersion;
    public String manageFlag;
    /** location report setting in force, and the one a message asks for */
    public String geoSetting;
    public String pendingGeoSetting;
    public ArrayList<MenuButton> menus = new ArrayList<MenuButton>();
}
