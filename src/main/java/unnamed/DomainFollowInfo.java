package unnamed;

/**
 * Empty-string defaults keep the fields non-null.
 */
public class DomainFollowInfo {
    public String label = ""; // 标签
    public String detail = ""; //描述
    public String followingCount = ""; // 关注人数
    public String followerCount = ""; // 粉丝人数
}
