/*
 * Cancel-icon handler that empties the search field through setText, which raises the text-watcher
 * suppression flag and sets silent to false.
 */
package unnamed;

import android.view.View;

class TopSearchBarClearListener implements View.OnClickListener {
    final TopSearchBar searchBar;

    TopSearchBarClearListener(TopSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the bar has no edit field.
        if (null != searchBar.editText) {
            searchBar.setText("");
        }
    }
}
