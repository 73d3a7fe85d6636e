package unnamed;

/** The picture in the page has its size (in dp). */
public interface ImageSizeListener {
    /**
     * Width and height are in dp, not pixels.
     */
    void onImageSize(int width, int height);
}
