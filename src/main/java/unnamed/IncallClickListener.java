/*
 * Click handler on the in-call status bar that opens IncallActivity, with the VideoEnabled extra
 * set to false.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageIncallStatusBar;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

public class IncallClickListener implements View.OnClickListener {
    final IMMessageIncallStatusBar statusBar;

    public IncallClickListener(IMMessageIncallStatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onClick(View v) {
        Intent incallIntent = new Intent(statusBar.getContext(),
                IncallActivity.class);
        incallIntent.putExtra("VideoEnabled", false);
        // Starting an activity from a context that is not an Activity requires NEW_TASK, and the
        // view's context is not guaranteed to be one.
        incallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        statusBar.getContext().startActivity(incallIntent);
    }
}
