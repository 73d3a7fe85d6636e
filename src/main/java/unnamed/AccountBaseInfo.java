package unnamed;

import java.io.Serializable;

/**
 * The user's base profile as the profile-completion screen edits it. gender is "1" or "2"; area is
 * sent as the area code and comes back as "display|code".
 */
public class AccountBaseInfo implements Serializable {
    /**
     * Kept fixed so serialized copies still read back after the class changes.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String gender;
    public String profession;
    public String company;
    public String positionTitle;
    public String area;
    public String email;
    public String wechat;
    public String qq;

    public AccountBaseInfo() {
    }

    /**
     * All arguments are Strings in field order, so swapped arguments still compile.
     */
    public AccountBaseInfo(String name, String gender, String profession, String company,
            String positionTitle, String area, String email, String wechat, String qq) {
        this.name = name;
        this.gender = gender;
        this.profession = profession;
        this.company = company;
        this.positionTitle = positionTitle;
        this.area = area;
        this.email = email;
        this.wechat = wechat;
        this.qq = qq;
    }
}
