/*
 * Editor-action handler for TitleSearchBar that calls the listener's onSearch when one is set. It
 * returns true, so the action is always consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.widget.TitleSearchBar;

public class TitleSearchEditorListener implements TextView.OnEditorActionListener {
    final TitleSearchBar bar;

    public TitleSearchEditorListener(TitleSearchBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (bar.listener != null) {
            bar.listener.onSearch();
        }
        return true;
    }
}
