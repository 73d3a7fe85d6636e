package unnamed;

/**
 * Shows loaded images with rounded corners of the given radius in pixels; 0 shows them square.
 */
public class RoundedBitmapDisplayer {

    /**
     * Set once, so each radius needs its own displayer.
     */
    public final int cornerRadius;

    public RoundedBitmapDisplayer(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
