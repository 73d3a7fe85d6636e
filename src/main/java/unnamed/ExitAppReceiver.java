/*
 * Broadcast receiver that, on the action com.exit.app, sets the activity-wide exiting flag and
 * finishes its activity. Intents with any other action, or with no action, are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.FragmentBaseActivity;

public class ExitAppReceiver extends BroadcastReceiver {
    final FragmentBaseActivity activity;

    public ExitAppReceiver(FragmentBaseActivity fragmentBaseActivity) {
        this.activity = fragmentBaseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.exit.app".equals(action)) {
            // The static flag is set before finish is called, so it is already true once finishing
            // begins.
            FragmentBaseActivity.setExiting(true);
            activity.finish();
        }
    }
}
