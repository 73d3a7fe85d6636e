package unnamed;

/**
 * A post to a group's topic board (put_up_topic): the web app and room it goes to, who may read
 * or edit it, who is told about it, and the topic itself.
 */
public class PostBlogRequest {
    /**
     * Plain fields with no defaults, so an unset field stays null.
     */
    public String webAppId;
    public String roomName;
    public String topicType;
    /** ids of the members who may read it, comma separated */
    public String viewPriv;
    public String editPriv;
    /** "true": the whole group may read it */
    public String gmVisible;
    public String attachStr;
    /** ids of the members told about it, comma separated */
    public String noticeStr;
    /** "1": tell them */
    public String sendType;
    /**
     * The topic itself, apart from who may read it and who is told.
     */
    public TopicDetail topic;
}
