package unnamed;

import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;
import com.ralreno.oncon.widget.SearchBar;

/** The follow list's search bar: searching filters the list, clearing shows all again. */
public class AttentionSearchListener implements SearchBar.SearchListener {
    final AttentionPhoneActivity activity;

    public AttentionSearchListener(AttentionPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void search() {
        // Without an adapter there is no list yet, so a search or a clear before then does
        // nothing.
        if (activity.adapter != null) {
            AttentionPhoneActivity.filterContacts(activity);
        }
    }

    @Override
    public void clear() {
        // Clearing reloads the whole list rather than undoing the filter.
        if (activity.adapter != null) {
            AttentionPhoneActivity.reloadContacts(activity);
        }
    }
}
