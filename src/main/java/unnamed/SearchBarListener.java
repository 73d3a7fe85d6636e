/*
 * Connects the search bar to the chooser. Search runs doSearch, first restoring the members from
 * searchMembers when in SEARCH mode. Clear resets the search in every mode except GLOBAL.
 */
package unnamed;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;
import com.ralreno.oncon.widget.SearchBar;

public class SearchBarListener implements SearchBar.SearchListener {
    final ContactChooseActivity activity;

    public SearchBarListener(ContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void search() {
        // In SEARCH mode, each search starts from the saved search members, not from whatever set
        // was last used.
        if (ContactChooseActivity.ChooseMode.SEARCH ==
                ContactChooseActivity.getMode(activity)) {
            ContactChooseActivity.setMembers(activity,
                    ContactChooseActivity.getSearchMembers(activity));
        }
        ContactChooseActivity.doSearch(activity);
    }

    @Override
    public void clear() {
        if (ContactChooseActivity.getMode(activity) !=
                ContactChooseActivity.ChooseMode.GLOBAL) {
            activity.resetSearch();
        }
    }
}
