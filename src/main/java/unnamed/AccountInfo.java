package unnamed;

import java.io.Serializable;

/**
 * 公众号信息（搜索结果、列表项）
 */
public class AccountInfo implements Serializable {

    /**
     * Kept fixed so serialized copies still read back after the class changes.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String accountId;
    public String accountName;
    public String name;
    public String memberId;
    public String description;
    public String industryCode;
    /** "1" 已认证 */
    public String isAuth;
    /** "1" 已关注 */
    public String isAttend;
    public String updateTime;
}
