package unnamed;

import java.io.Serializable;

/**
 * One image (or video cover) of a feed or an enterprise advert: its path on the file server.
 */
public class MediaItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;
}
