package unnamed;

import android.view.View;

class SearchBarClearListener implements View.OnClickListener {
    final SearchBar2 searchBar;

    SearchBarClearListener(SearchBar2 searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        // Clears through setText, so the watcher is suppressed and silent becomes false.
        if (null != searchBar.editText) {
            searchBar.setText("");
        }
    }
}
