package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the image picker and the work-circle screens share while images are chosen (the chosen
 * images themselves are ImageSelectionHolder's): the list being sent, the album shown, and the
 * circles chosen for who may see a post.
 */
public class ImageSelectCache {

    /** Keys chosen on the picker's caller screen. */
    public static final List<String> selectedKeys = new ArrayList<String>();

    /** The images of a post being written (the last may be the "add" tile). */
    public static final ArrayList<ImageItem> selectedList = new ArrayList<ImageItem>();

    /** Circles chosen to see a post: id → circle. */
    public static final HashMap<Object, Object> albumCache = new HashMap<Object, Object>();

    /** The album (bucket) the picker shows; empty for all images. */
    public static String folderName = "";

    /** The text of the post being written, kept while images are chosen. */
    public static String currentPath = "";

    /**
     * Only static state lives here. Nothing clears these lists by itself, so their contents
     * outlive any one screen.
     */
    private ImageSelectCache() {
    }
}
