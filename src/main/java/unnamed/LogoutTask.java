package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.SettingActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * Leaves the account (the exit dialog of the settings): logs out and clears local state like
 * SettingActivityLogoutTask, then opens the login screen when toLogin is set, else closes the app's
 * screens.
 */
public class LogoutTask implements Runnable {

    final SettingActivity.SettingHandler parentTask;
    final boolean toLogin;
    final SettingActivity activity;

    public LogoutTask(SettingActivity.SettingHandler parentTask, boolean toLogin, SettingActivity activity) {
        this.parentTask = parentTask;
        this.toLogin = toLogin;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            BroadcastHelper.logoutAccount();
            MyApplication.getInstance().settings.setLoginStatus("0");
            BroadcastHelper.stopServices();
            BroadcastHelper.cancelNotifications();
            BroadcastHelper.clearLocalData(MyApplication.getInstance());
            AccountManager.getInstance().clearUserInfo();
            AccountManager.getInstance().clearLoginInfo();
            XmppManager.reset();
            if (MessageManager.isInitialized()) {
                MessageManager.getInstance().release();
            }
            activity.removeWeiboAuthors();
            MyApplication.getInstance().settings.setFirstLogin(Boolean.valueOf(false));
        } catch (Exception e) {
            Logger2.error(AppConstants3.TAG, e.getMessage(), e);
        } finally {
            activity.hideProgressDialog();
            if (toLogin) {
                Intent login = BroadcastHelper.getLoginIntent(activity);
                activity.startActivity(login);
            } else {
                MyApplication.getInstance().activityStack.finishAll();
            }
        }
    }
}
