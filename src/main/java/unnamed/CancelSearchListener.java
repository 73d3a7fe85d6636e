package unnamed;

import android.view.View;

import com.ralreno.oncon.app.mall.MallListActivity;

/**
 * The cancel button of the mall's search: leaves the search as the back key does.
 */
public class CancelSearchListener implements View.OnClickListener {
    final MallListActivity activity;

    public CancelSearchListener(MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // cancelSearch is static and takes the activity, so the activity is held here only to pass
        // it on.
        MallListActivity.cancelSearch(activity);
    }
}
