package unnamed;

import java.io.Serializable;

/**
 * One comment (or reply) on a friend-circle feed, as the friend-circle server returns it; kept
 * inside the stored feeds (SourceDynamic), so it is serializable.
 */
public class CommentItem implements Serializable {
    /**
     * Keep this at 1L. Stored feeds hold these comments, and a different value makes them fail to
     * load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is public and unchecked, and any may be null. Ids and times stay the text the
     * server sent.
     */
    public String id;
    public String type;
    public String content;
    public String source;
    public String module;
    public String belongId;
    public String topicId;
    public String commentTopicEntity;
    public String feedId;
    public String dynamicType;
    public String resId;
    public String resType;
    public String resUserId;
    public String parentId;
    /** author */
    public String userId;
    public String mobile;
    public String nickName;
    public String commentAvatar;
    /** the user replied to */
    public String toUserId;
    public String toMobile;
    public String toNickName;
    public String createTime;
}
