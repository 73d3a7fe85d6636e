package unnamed;

import java.io.Serializable;

/**
 * 一条收藏的消息（文字、图片、语音、位置），对应收藏表的一行
 */
public class AudioMessageInfo implements Serializable {

    /**
     * Fixed id: changing it makes earlier serialized instances fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** SIXmppMessage.ContentType 的序号（字符串） */
    public String contentType;
    /**
     * Lengths, times and coordinates are held as strings too, so parse them where they are used.
     */
    public String audioFileId;
    public String audioLength;
    public String audioPath;
    public String collTime;
    public String collectTime;
    public String content;
    public String from;
    public String fromFlag;
    public String groupName;
    public String id;
    public String imageFile;
    public String imagePath;
    public String locInfo;
    public String locLan;
    public String locLong;
    public String locationText;
    public String messageId;
    public String msgType;
    public String receiveTime;
    public String sender;
    public String text;
    public String textDetail;
    public String textTitle;
    public String thumbnail;
    public String title;
    public String voiceFile;
    public String voicePath;
    public String voiceTime;
    public String who;
}
