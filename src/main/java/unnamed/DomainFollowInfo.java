package unnamed;

/**
 * Empty-string defaults keep the fields non-null.
 */
public class DomainFollowInfo {
    public String label = ""; // 标签
    public String detail = ""; //描述
}
