package unnamed;

/**
 * The result buttons shown after a capture: drop it or keep it.
 */
public interface TypeListener {
    /**
     * Called when the user drops the capture.
     */
    void cancel();

    /**
     * Called when the user keeps the capture.
     */
    void confirm();
}
