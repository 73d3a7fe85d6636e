package unnamed;

import java.util.Set;

/**
 * What a finished recording left: the thumbnail paths of the new items (the video of
 * a/Thumbnail/x.jpg is a/Video/x.mp4).
 */
public class CameraResult {

    /**
     * This stays null until set. The video path comes from swapping the Thumbnail folder for Video
     * and .jpg for .mp4.
     */
    public Set<String> paths;

    public CameraResult() {
    }
}
