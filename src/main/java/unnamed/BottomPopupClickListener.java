/*
 * Shows the login bottom popup on a click. The popup is rebuilt through initBottomPopupWindow each
 * time it is not already visible, then placed at the bottom centre of the root view with no
 * offset.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseLoginActivity;

public class BottomPopupClickListener implements View.OnClickListener {
    final BaseLoginActivity activity;

    public BottomPopupClickListener(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bottomPopupWindow == null || !activity.bottomPopupWindow.isShowing()) {
            activity.initBottomPopupWindow();
            activity.bottomPopupWindow.showAtLocation((View) activity.findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
