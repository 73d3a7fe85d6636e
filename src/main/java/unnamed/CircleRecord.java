package unnamed;

import java.io.Serializable;

/**
 * One hit of the music platform's search (a song, or another resource than a user).
 */
public class CircleRecord implements Serializable {
    /**
     * Serialized records can be read back only while this value stays the same. Changing it makes
     * earlier stored instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field, times included, is kept as the text received. Nothing here parses or checks
     * values, and any of them may be null.
     */
    private String resourceId;
    private String title;
    private String type;
    private String status;
    private String tag;
    private String userId;
    private String nickName;
    private String logo;
    private String content;
    /**
     * createTime is a string, so parse it before comparing or sorting.
     */
    private String createTime;
    private String userType;

    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
}
