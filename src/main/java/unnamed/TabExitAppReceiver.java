/*
 * Finishes the tab activity when the app-exit broadcast arrives. The constant is compared with
 * equals, so a null action or any other action is ignored instead of throwing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.TabBaseActivity;

/**
 * TabBaseActivity 的广播接收器。
 * 接收"com.exit.app"广播后执行 TabBaseActivity.setAppExit(true) 后调用 finish()。
 */
public class TabExitAppReceiver extends BroadcastReceiver {

    final TabBaseActivity activity;

    public TabExitAppReceiver(TabBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.exit.app".equals(intent.getAction())) {
            TabBaseActivity.setAppExit(true);
            activity.finish();
        }
    }
}
