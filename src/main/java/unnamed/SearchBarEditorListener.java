/*
 * Editor-action handler for SearchBar that runs the listener's search on any action. It always
 * returns true, so the action is consumed whether or not a listener exists.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.widget.SearchBar;

public class SearchBarEditorListener implements TextView.OnEditorActionListener {
    final SearchBar bar;

    public SearchBarEditorListener(SearchBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (bar.listener != null) {
            bar.listener.search();
        }
        return true;
    }
}
