package unnamed;

import java.util.ArrayList;

/**
 * The unread friend-circle messages shown in the notice above the list: the cached feeds (newest
 * first), their count as title, and the newest feed's operator as url. All null when there is
 * nothing to show.
 */
public class FeedLink {
    public String title;
    public String url;
    /**
     * The feeds themselves; title and url are taken from them.
     */
    public ArrayList<SourceDynamic> links;
}
