package unnamed;

import android.view.View;

import com.ralreno.oncon.music.ChooseSongActivity;

/** Empties the search box and the list of songs found. */
public class ClearClickListener implements View.OnClickListener {
    final ChooseSongActivity activity;

    public ClearClickListener(ChooseSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseSongActivity.getSearchBox(activity).setText("");
        // Page 1 with no further pages, so the next search starts over instead of appending to the
        // cleared results.
        ChooseSongActivity.setPage(activity, 1);
        ChooseSongActivity.setHasMore(activity, false);
        ChooseSongActivity.getSongs(activity).clear();
        ChooseSongActivity.getSearchResults(activity).clear();
        // This is sent only after both lists are emptied, so the handler shows the empty state.
        ChooseSongActivity.getHandler(activity).sendEmptyMessage(ChooseSongHandler.SHOW);
        v.setVisibility(View.GONE);
    }
}
