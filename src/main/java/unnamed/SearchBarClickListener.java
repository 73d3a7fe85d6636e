/*
 * Click handler for SearchBar that asks the bar's listener to search, and does nothing when no
 * listener is set.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.SearchBar;

public class SearchBarClickListener implements View.OnClickListener{
    final SearchBar bar;

    public SearchBarClickListener(SearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        if (bar.listener != null) {
            bar.listener.search();
        }
    }
}
