package unnamed;

/**
 * Listens (MyApplication listener key "LISTENER_SWITCH_TAB") for a web page's request to show a
 * tab of the main screen, reloading it when asked.
 */
public interface TabSwitchListener {
    /**
     * index is the tab's place on the main screen. refresh asks for the tab to be reloaded.
     */
    void onSwitchTab(int index, boolean refresh);
}
