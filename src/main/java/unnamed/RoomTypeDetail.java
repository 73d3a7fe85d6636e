package unnamed;

import java.io.Serializable;

/**
 * 群类型说明的一条（图片、标题、正文）
 */
public class RoomTypeDetail implements Serializable {

    /**
     * Fixed, so serialized instances stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    public String imageUrl;
    public String title;
    public String content;
}
