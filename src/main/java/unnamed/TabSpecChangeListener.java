package unnamed;

/**
 * Told when the skin has changed the main screen's tabs.
 */
public interface TabSpecChangeListener {
    /**
     * Takes no arguments, so the listener has to read the new tabs itself.
     */
    void onTabSpecChanged();
}
