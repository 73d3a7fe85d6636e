package unnamed;

import java.io.Serializable;

/**
 * 视频会议邀请的内容（会议室、标题、正文、图片）
 */
public class InviteTemplate implements Serializable {

    /**
     * A fixed id keeps serialized invitations readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public String roomId;
    public String title;
    public String content;
    public String image;
    public String imageUrl;
}
