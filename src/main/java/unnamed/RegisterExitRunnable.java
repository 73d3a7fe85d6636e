/*
 * Clears the session on a background thread. In order: caches, login state set to "0", user data,
 * preferences, login info, secret, XMPP state and third-party authorisations. An exception is
 * logged and skips the remaining steps. The finally block still hides the progress dialog and
 * opens the login screen.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

class RegisterExitRunnable implements Runnable {

    final RegisterExitListener listener;

    RegisterExitRunnable(RegisterExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            BroadcastHelper.clearCaches(); // 清空缓存文件夹
            MyApplication.getInstance().preferences.setLoginState("0");// 退出时，设置登录状态为未登录
            BroadcastHelper.clearUserData(); // 清空用户数据
            BroadcastHelper.clearPreferences(); // 清空用户偏好设置
            AccountManager.getInstance().clearLoginInfo(); // 清空登录信息
            AccountManager.getInstance().clearSecret();
            XmppManager.reset();
            listener.activity.removeWeiboAuthors(); // 清空所有的第三方登录信息。
        } catch (Exception ex) {
            Log.e(AppConstants.TAG, ex.getMessage(), ex);
        } finally {
            listener.activity.hideProgressDialog();

            Intent intent = BroadcastHelper.createLoginIntent(listener.activity);
            listener.activity.startActivity(intent);
        }
    }
}
