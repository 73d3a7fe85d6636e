package unnamed;

/**
 * 朋友圈动态的一个赞
 */
public class LikeItem {
    public String id;
    public String feedId;
    public String userId;
    public String nickname;
    public String phone;
    public String createTime;
}
