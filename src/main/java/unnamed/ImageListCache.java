package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The images the image picker has loaded (all albums). Screens that start the picker clear it
 * when they are done, so the next pick loads the albums afresh.
 */
public class ImageListCache {

    public static final List<ImageItem> images = new ArrayList<ImageItem>();

    private ImageListCache() {
    }
}
