/*
 * Clear-button handler for PublicAccSearchBar that empties the search word, drops its focus, hides
 * the tip row and the soft keyboard, then reports a cancel.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralreno.oncon.widget.PublicAccSearchBar;

public class PublicAccSearchClearListener implements View.OnClickListener{
    final PublicAccSearchBar bar;

    public PublicAccSearchClearListener(PublicAccSearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.searchWord.setText("");
        bar.searchWord.clearFocus();
        bar.searchTipLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) bar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard unconditionally, using the search field's window token.
        imm.hideSoftInputFromWindow(bar.searchWord.getWindowToken(),
                0);
        // The listener is optional; cancel is reported only when one is set.
        if (bar.listener != null) {
            bar.listener.onCancel();
        }
    }
}
