package unnamed;

import com.ralreno.oncon.app.mall.MallListActivity;
import com.ralreno.oncon.widget.SearchBar;

/**
 * The mall's search box: searching lists the goods whose name holds the words; clearing the box
 * shows the recent searches.
 */
public class SearchCallback implements SearchBar.OnSearchListener {
    final MallListActivity activity;

    public SearchCallback(MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void search() {
        // Nothing is passed here; the activity reads the words from the box itself.
        MallListActivity.startSearch(activity);
    }

    @Override
    public void clear() {
        // Clearing passes empty text, which matches what the box now holds.
        MallListActivity.showSuggestionsFor(activity, "");
    }
}
