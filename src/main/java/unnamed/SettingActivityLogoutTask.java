package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.SettingActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * Logs out and clears local state, then returns to login (toLogin, the default), else closes
 * the app's screens.
 */
public class SettingActivityLogoutTask implements Runnable {

    final SettingActivity.SettingHandler parentTask;

    final boolean toLogin;

    final SettingActivity activity;

    public SettingActivityLogoutTask(SettingActivity.SettingHandler parentTask, SettingActivity activity) {
        this(parentTask, true, activity);
    }

    public SettingActivityLogoutTask(SettingActivity.SettingHandler parentTask, boolean toLogin, SettingActivity activity) {
        this.parentTask = parentTask;
        this.toLogin = toLogin;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            BroadcastHelper.logoutAccount();
            // Set to "0" before services stop, so anything still running sees the logged-out
            // state.
            MyApplication.getInstance().settings.setLoginStatus("0");
            BroadcastHelper.stopServices();
            BroadcastHelper.cancelNotifications();
            BroadcastHelper.clearLocalData(MyApplication.getInstance());
            AccountManager.getInstance().clearUserInfo();
            AccountManager.getInstance().clearLoginInfo();
            XmppManager.reset();
            // Released only if initialized, since getInstance would otherwise be the first call.
            if (MessageManager.isInitialized()) {
                MessageManager.getInstance().release();
            }
            activity.removeWeiboAuthors();
            MyApplication.getInstance().settings.setFirstLogin(Boolean.valueOf(false));
        } catch (Exception e) {
            // Any failure stops the rest of the cleanup, but the login screen is still opened
            // (or the screens closed).
            LogUtil.error(AppConstants.TAG, e.getMessage(),
                    e);
        } finally {
            // go back to the login screen (or close the screens), even if cleanup failed
            activity.hideProgressDialog();
            if (toLogin) {
                Intent logActi = BroadcastHelper.getLoginIntent(activity);
                activity.startActivity(logActi);
            } else {
                MyApplication.getInstance().activityStack.finishAll();
            }
        }
    }
}
