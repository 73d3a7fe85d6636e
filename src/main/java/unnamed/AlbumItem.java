package unnamed;

/**
 * One cell of the chat camera's album grid: a thumbnail path, or the leading cell that switches
 * back to the camera.
 */
public class AlbumItem {

    /** Thumbnail path; empty for the leading cell. */
    public String path;

    /** True for the leading cell, which shows the "add video" image instead of a thumbnail. */
    public boolean isAddItem;

    /**
     * All fields start null or false. The caller sets either path or isAddItem.
     */
    public AlbumItem() {
    }
}
