/*
 * Records the login-method event, opens the work-number login screen and dismisses the bottom
 * popup. bottomPopupWindow must already exist when this runs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.BaseLoginActivity;
import com.ralreno.oncon.activity.WorkNoLoginActivity;

public class WorkNoLoginClickListener implements View.OnClickListener {
    final BaseLoginActivity activity;

    public WorkNoLoginClickListener(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.recordEvent(activity.getApplicationContext(), EventIds.LOGIN_METHOD, null, null);

        Intent intent = new Intent(activity, WorkNoLoginActivity.class);
        activity.startActivity(intent);
        activity.bottomPopupWindow.dismiss();
    }
}
