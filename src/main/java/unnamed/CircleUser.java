package unnamed;

/**
 * 音乐圈的一个用户
 */
public class CircleUser {
    /**
     * This has the same fields as CircleRecord plus three counts, but it is not Serializable and
     * has setters only.
     */
    private String userId;
    private String userType;
    private String nickName;
    private String logo;
    private String title;
    private String content;
    private String tag;
    private String type;
    private String status;
    private String createTime;
    private String resourceId;
    /**
     * The counts are held as text like everything else. No field is checked for digits or range.
     */
    private String followerCount;
    private String songCount;
    private String songAlbumCount;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setFollowerCount(String followerCount) {
        this.followerCount = followerCount;
    }

    public void setSongCount(String songCount) {
        this.songCount = songCount;
    }

    public void setSongAlbumCount(String songAlbumCount) {
        this.songAlbumCount = songAlbumCount;
    }
}
