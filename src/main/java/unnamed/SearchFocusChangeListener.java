/*
 * When the search box gains focus, hides the title, opens PublicAccountSubSearchActivity for a
 * result with request code 1000, and marks the activity as searching.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSearchActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountSubSearchActivity;

public class SearchFocusChangeListener implements View.OnFocusChangeListener {

    final PublicAccountSearchActivity activity;

    public SearchFocusChangeListener(PublicAccountSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            PublicAccountSearchActivity.getTitleView(activity).setVisibility(View.GONE);
            Intent intent = new Intent(activity, PublicAccountSubSearchActivity.class);
            activity.startActivityForResult(intent, 1000);
            // Focus is dropped at once so that touching the box again gives a fresh focus change
            // and reopens the sub-search screen.
            PublicAccountSearchActivity.getSearchBar(activity).searchEdit.clearFocus();
            PublicAccountSearchActivity.setSearching(activity, true);
            return;
        }
    }
}
