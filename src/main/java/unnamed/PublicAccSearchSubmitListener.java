/*
 * Submit-button handler for PublicAccSearchBar. When the bar has a listener, it requests a search
 * and then hides the search tip row.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.PublicAccSearchBar;

public class PublicAccSearchSubmitListener implements View.OnClickListener{
    final PublicAccSearchBar bar;

    public PublicAccSearchSubmitListener(PublicAccSearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.listener != null) {
            bar.listener.onSearch();
            bar.searchTipLayout.setVisibility(View.GONE);
        }
    }
}
