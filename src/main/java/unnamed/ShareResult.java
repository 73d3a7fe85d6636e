package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What ShareIntentParser reads from a share intent: the operation (23 text or images, 13 a link
 * with its caption, -1 nothing to share), the MIME type, the text and the image paths. Passed on
 * as the "extraShareData" extra.
 */
public class ShareResult implements Serializable {
    /**
     * Kept fixed so an instance passed between screens still deserializes against this class.
     */
    private static final long serialVersionUID = 1L;

    public int operation;
    public String mimeType;
    public String text;
    public String content;
    public String url;
    public ArrayList<String> imagePathList;
    /** the share popup prepared for a link; not carried across screens */
    public transient ShareSender sender;
}
