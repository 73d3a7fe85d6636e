package unnamed;

/**
 * The back button of a camera view's bottom bar.
 */
public interface ReturnListener {
    /**
     * Called when the back button is tapped.
     */
    void onReturn();
}
