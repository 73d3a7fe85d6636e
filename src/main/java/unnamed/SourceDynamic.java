/*
 * Serializable feed entry that travels through intents, the file store and the domain adapter.
 * sourceType "2" makes DomainAdapter show it as a share card, createTime sets its order in
 * ShareItemComparator, and operator becomes FeedLink.url when it sorts first. DomainAdapter also
 * writes userName into the entry before binding it.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class SourceDynamic implements Serializable {
    public String id;
    public String resId;
    public String resType;
    public String title;
    public String userId;
    public String nickName;
    public String source;
    public String mobile;
    public String createTime;
    public ArrayList<PhotoInfo> photos;
    public ArrayList<CommentItem> comments;
    public ArrayList<SourceUp> ups;
    public String detail;
    public String likeNum;
    /**
     * Entries are read back from SerializableFileStore by key; changing fields of this class can
     * change how stored objects deserialize.
     */
    public String cacheKey;
    public String subType;
    public String postId;
    public String sourceType;
    public String operator;
    public String optime;
    public String image;
    public String link;
    public String summary;
    public String thumbUrl;
    public String content;
    public String resourceId;
    public String avatarUrl;
    public String states;
    public SourceMeta location;
    public String largeAvatarUrl;
    public String userName;
    public String singer;
    public String commentNum;
    public String locationName;
    public String icon;
    public String shareContent;
    public String shareType;

    public SourceDynamic() {
        // Every new entry begins with states "0" rather than null.
        this.states = "0";
    }

    @Override
    public String toString() {
        // Only the identity, author, timing and collection fields are included; share, link and
        // location fields are left out.
        return "Source_Dynamic [id=" + id + ", resId=" + resId + ", resType="
                + resType + ", title=" + title + ", userId=" + userId
                + ", nickName=" + nickName + ", source=" + source
                + ", mobile=" + mobile + ", createTime=" + createTime
                + ", list_photo=" + photos + ", list_comment=" + comments
                + ", list_up=" + ups + ", detail=" + detail
                + ", likeNum=" + likeNum
                + ", cacheKey=" + cacheKey + ", sub_type=" + subType
                + ", post_id=" + postId
                + ", operator=" + operator + ", optime=" + optime
                + ", states=" + states + "]";

    }
}
