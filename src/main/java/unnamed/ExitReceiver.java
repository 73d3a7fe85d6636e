/*
 * Receiver that, on the "com.exit.app" action, sets the static BaseActivity.isExit flag and
 * finishes its activity. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.BaseActivity;

public class ExitReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    public ExitReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.exit.app".equals(intent.getAction())) {
            BaseActivity.isExit = true;
            activity.finish();
        }
    }
}
