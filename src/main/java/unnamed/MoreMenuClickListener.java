/*
 * Toggles the experience-account menu over the root view. The menu window is created and given its
 * item listener only on the first click, then reused for later clicks.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseLoginActivity;

public class MoreMenuClickListener implements View.OnClickListener {
    final BaseLoginActivity activity;

    public MoreMenuClickListener(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.exMenuPopupWindow == null) {
            activity.exMenuPopupWindow = new ExperienceMenuWindow(activity);
            activity.exMenuPopupWindow.setCallback(new MoreMenuItemListener(this));
        }
        activity.exMenuPopupWindow.toggle(activity.findViewById(R.id.root));
    }
}
