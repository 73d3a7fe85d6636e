package unnamed;

import android.view.View;

import com.ralreno.oncon.app.mall.MallListActivity;

/**
 * When the mall's search box gets the focus, the recent searches matching its text are shown.
 */
public class SearchFocusListener implements View.OnFocusChangeListener {
    final MallListActivity activity;

    public SearchFocusListener(MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing the focus does nothing. The text is trimmed, so spaces alone count as empty.
        if (hasFocus) {
            MallListActivity.showSuggestionsFor(activity,
                    activity.titleView.searchBar.searchEdit.getText().toString().trim());
        }
    }
}
