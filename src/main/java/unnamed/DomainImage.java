package unnamed;

/**
 * 个人空间的封面图
 */
public class DomainImage {
    /**
     * All fields may be null; nothing here fills or checks them.
     */
    public String id;
    public String phone;
    public String url;
    public String createTime;
}
