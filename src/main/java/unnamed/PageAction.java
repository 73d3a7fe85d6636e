package unnamed;

/**
 * An action a page of the main screen reports: its id (e.g. "web3"), its type (a web page, tab,
 * URL or app, or native) and the action itself (chat, friend, group ...).
 */
public class PageAction {
    public String id;
    public String type;
    public String action;

    /**
     * Values are stored as given, and none is checked for null or empty.
     */
    public PageAction(String id, String type, String action) {
        this.id = id;
        this.type = type;
        this.action = action;
    }
}
