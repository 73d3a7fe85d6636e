/*
 * Hides the given tip layout and sets the show-tip flag in the application settings to false. Only
 * the layout passed in is changed, not any other view of the activity.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.ralreno.oncon.app.im.ui.IMListActivity;
import com.ralreno.oncon.application.MyApplication;

public class IMListHideLayoutTask implements Runnable {

    final IMListActivity activity;
    final RelativeLayout layout;

    public IMListHideLayoutTask(IMListActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
        MyApplication.getInstance().settings.setShowTip(false);
    }
}
