package unnamed;

import java.io.Serializable;

/**
 * Serializable record of one like ("up") on a feed entry, linked to it by feedId and listed in
 * SourceDynamic.ups.
 */
public class SourceUp implements Serializable {
    public String id;
    public String userId;
    public String feedId;
    public String nickname;
    public String createTime;
    public String phone;

    @Override
    public String toString() {
        // All six fields are included, so the output contains the liker's phone string.
        return "Source_Up [id=" + id
                + ", userId=" + userId
                + ", feedId=" + feedId
                + ", nickname=" + nickname
                + ", createTime=" + createTime
                + ", phone=" + phone + "]";
    }
}
