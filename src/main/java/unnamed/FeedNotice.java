package unnamed;

import java.util.ArrayList;

/**
 * 朋友圈的一条动态，及其图片、评论和赞
 */
public class FeedNotice {
    public String id;
    public String resId;
    public String resType;
    public String title;
    public String detail;
    public String type;
    public String postType;
    public String userId;
    public String mobile;
    public String nickName;
    public String icon;
    public String singer;
    public String source;
    public String link;
    public String location;
    public String shareType;
    public String shareContent;
    public String createTime;
    public String commentNum;
    public String likeNum;
    public ArrayList<PhotoInfo> photoList;
    public ArrayList<CommentItem> commentList;
    public ArrayList<LikeItem> likeUserList;
}
