package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈的一条动态或一条动态通知（本地 fc 通知表的一行）
 */
public class FcMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 置顶时长（小时）：一周、一个月 */
    public static final String TOP_HOUR_WEEK = "168";
    /**
     * The hours of a whole period: 168 is 7 × 24 and 720 is 30 × 24.
     */
    public static final String TOP_HOUR_MONTH = "720";

    public String dynamicId;
    public String subtype;
    public String postId;
    public String operator;
    public String optime;
    public String states;
    /** 通知的文字 */
    public String content;

    /** 视频动态：图片（封面）与视频 */
    public List<MediaItem> imageList = new ArrayList<MediaItem>();
    /** 视频地址（JSON 数组） */
    public String videoPath;
    /** 优先播放的视频地址 */
    public String preferredVideoPath;
}
