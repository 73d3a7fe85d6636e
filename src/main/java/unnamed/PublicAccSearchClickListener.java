/*
 * Click handler for PublicAccSearchBar that requests a search and hides the tip row, and does
 * nothing when the bar has no listener.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.PublicAccSearchBar;

public class PublicAccSearchClickListener implements View.OnClickListener{
    final PublicAccSearchBar bar;

    public PublicAccSearchClickListener(PublicAccSearchBar bar) {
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
