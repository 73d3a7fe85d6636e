/*
 * When info loading completes, saves mobileId as the label under eccid. If mobileId is non-empty,
 * it shows the driver view and label layout and puts mobileId in the label text; if empty, it sets
 * both views to GONE.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.FriendDetailBaseActivity;
import com.ralreno.oncon.application.MyApplication;

public class FriendRemarkListener implements EmployeeInfoPresenter.InfoListener {
    final FriendDetailBaseActivity activity;
    public FriendRemarkListener(FriendDetailBaseActivity activityBack) {
        this.activity = activityBack;
    }

    @Override
    public void onInfoLoaded(String mobileId, String eccid) {
        MyApplication.getInstance().preferences.saveLabel(eccid, mobileId);
        // mobileId must be non-null here. An empty string takes the GONE branch, which removes
        // both views from layout rather than only hiding them.
        if (!mobileId.equals("")) {
            FriendDetailBaseActivity.getDriverView(activity).setVisibility(View.VISIBLE);
            activity.labelLayout.setVisibility(View.VISIBLE);
            FriendDetailBaseActivity.getLabelText(activity).setText(mobileId);
        } else {
            FriendDetailBaseActivity.getDriverView(activity).setVisibility(View.GONE);
            activity.labelLayout.setVisibility(View.GONE);
        }
    }
}
