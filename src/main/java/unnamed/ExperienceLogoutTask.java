/*
 * Runs a full logout on a worker thread and then opens the login screen prefilled with the given
 * username and password. Notifications, login status, services, session, account state, the XMPP
 * connection and the message manager are torn down in this order. A logout broadcast then goes
 * out, the activity's removeWeiboAuthors runs and auto-login is switched off.
 */
package unnamed;

import android.content.Intent;
import android.os.Looper;

import com.ralreno.oncon.activity.ExperienceAccountActivity;
import com.ralreno.oncon.application.MyApplication;

public class ExperienceLogoutTask implements Runnable {
    final ExperienceAccountActivity activity;
    final String username;
    final String password;
    public ExperienceLogoutTask(ExperienceAccountActivity experienceAccountActivity, String username, String password) {
        this.activity = experienceAccountActivity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // An exception at any step skips the remaining teardown steps; it is logged, and control
        // still reaches finally.
        try {
            BroadcastHelper.cancelNotifications();
            MyApplication.getInstance().preferences.setLoginStatus("0");
            BroadcastHelper.stopServices();
            BroadcastHelper.clearSession();
            AccountManager.getInstance().logout();
            AccountManager.getInstance().reset();
            XmppManager.disconnect();
            // The guard keeps getInstance from being reached when the message manager was never
            // set up.
            if (MessageManager.isInitialized()) {
                MessageManager.getInstance().release();
            }
            BroadcastHelper.sendLogoutBroadcast(MyApplication.getInstance());
            activity.removeWeiboAuthors();
            MyApplication.getInstance().preferences.setAutoLogin(Boolean.valueOf(false));
        } catch (Exception e) {
            LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
        } finally {
            // Looper.prepare gives this worker thread a Looper, which Android requires before a
            // Handler is created on a thread; it throws if the thread already has one.
            Looper.prepare();
            activity.hideProgressDialog();
            // The login screen always starts, even after a failed teardown, carrying the
            // credentials as the extras username and password.
            Intent loginIntent = BroadcastHelper.getLoginIntent(activity);
            loginIntent.putExtra("username", username);
            loginIntent.putExtra("password", password);
            activity.startActivity(loginIntent);
        }
    }
}
