/*
 * Clear-button handler for a SearchBar: empties its search field, hides the soft keyboard for that
 * field's window, then calls the bar's clear listener if one is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralreno.oncon.widget.SearchBar;

public class SearchBarClearListener implements View.OnClickListener{

    final SearchBar bar;

    public SearchBarClearListener(SearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        // Text watchers on the field run during this setText, so they see the empty text before
        // clear() is called.
        bar.searchEdit.setText("");
        InputMethodManager imm = (InputMethodManager) bar.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(bar.searchEdit.getWindowToken(),
                0);
        if (bar.listener != null) {
            bar.listener.clear();
        }
    }
}
