package unnamed;

import com.ralreno.oncon.activity.SearchGroupResultActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;

import java.util.ArrayList;

/**
 * Searches for up to 10 groups matching the activity's keyword from its start index. It appends
 * the results to the activity's group list and sends handler message 0, or sends 1 when the search
 * returns null.
 */
public class SearchGroupResultLoader implements Runnable {

    final SearchGroupResultActivity activity;

    public SearchGroupResultLoader(SearchGroupResultActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ArrayList<SIXmppGroupInfo> list = (ArrayList<SIXmppGroupInfo>) XmppManager
                .getInstance().getGroupChatManager()
                .group_search(SearchGroupResultActivity.getKeyword(activity),
                        SearchGroupResultActivity.getStartIndex(activity), 10);
        if (list != null) {
            // Appends to the entries already in the list; an empty result still sends 0.
            SearchGroupResultActivity.getGroupList(activity).addAll(list);
            SearchGroupResultActivity.getHandler(activity).sendEmptyMessage(0);
        } else {
            SearchGroupResultActivity.getHandler(activity).sendEmptyMessage(1);
        }
    }
}
