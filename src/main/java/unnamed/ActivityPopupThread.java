/*
 * Cancels any pending run of the activity's mThread on its handler, then opens the popup once,
 * guarded by the static bRun flag; latOutId must parse as an integer.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

public class ActivityPopupThread extends Thread {
    final BaseActivity activity;

    public ActivityPopupThread(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
		activity.mHandler.removeCallbacks(activity.mThread);
		if (!BaseActivity.bRun) {
			BaseActivity.bRun = true;
			activity.openPopupwin(Integer.parseInt(BaseActivity.latOutId));
		}
		try {
			sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
}
