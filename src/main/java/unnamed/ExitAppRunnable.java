/*
 * Runs off the UI thread to wipe the logged-in user's local state: caches, login info, user data,
 * preferences and database. The finally block always hides the progress dialog and broadcasts the
 * "com.exit.app" action. It does so even when a clearing step throws, which skips the steps after
 * it.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.ralreno.oncon.activity.BaseLoginActivity;

public class ExitAppRunnable implements Runnable {
    final BaseLoginActivity.WeakActivityHandler parent;
    final BaseLoginActivity activity;

    public ExitAppRunnable(BaseLoginActivity.WeakActivityHandler parent, BaseLoginActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            BroadcastHelper.clearCaches(); // 清空缓存文件夹

            // acc may be null, and then only its login info is skipped.
            if (activity.acc != null) activity.acc.clearLoginInfo();

            BroadcastHelper.clearUserData(); // 清空用户数据
            BroadcastHelper.clearPreferences(); // 清空用户偏好设置
            BroadcastHelper.clearDatabase();
        } catch (Exception ex) {
            Log.e(AppConstants.TAG, ex.getMessage(), ex);
        } finally {
            activity.hideProgressDialog();

            Intent intent = new Intent();
            intent.setAction("com.exit.app");
            BroadcastHelper.sendBroadcast(activity, intent);
        }
    }
}
