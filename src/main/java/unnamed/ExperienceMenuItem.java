package unnamed;

/**
 * 体验账号菜单的一项
 */
public class ExperienceMenuItem {
    public String title;
    public String name;
    /** 体验账号 */
    public String accountName;
    public String password;
    /**
     * Plain fields; the strings start null and iconRes starts at 0.
     */
    public int iconRes;
}
