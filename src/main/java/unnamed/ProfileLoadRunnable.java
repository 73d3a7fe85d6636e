/*
 * Reloads the head picture through the activity when run. It does nothing else.
 */
package unnamed;

import com.ralreno.oncon.activity.MngSelfInfoActivity;

public class ProfileLoadRunnable implements Runnable {
    final MngSelfInfoActivity activity;
    public ProfileLoadRunnable(MngSelfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MngSelfInfoActivity.reloadHeadPic(activity);
    }
}
