/*
 * Editor-action handler for PublicAccSearchBar: any IME action or enter key triggers a search and
 * hides the tip row, but only when a listener is set.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.widget.PublicAccSearchBar;

public class PublicAccSearchEditorListener implements TextView.OnEditorActionListener {
    final PublicAccSearchBar bar;

    public PublicAccSearchEditorListener(PublicAccSearchBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (bar.listener != null) {
            bar.listener.onSearch();
            bar.searchTipLayout.setVisibility(View.GONE);
        }
        // Returning true consumes the action even when there is no listener.
        return true;
    }
}
