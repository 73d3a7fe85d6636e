package com.ralreno.oncon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ralreno.oncon.activity.LockPatternActivity;
import com.ralreno.oncon.application.MyApplication;

import unnamed.LockPatternStore;

/**
 * The gesture lock's trigger: when the screen goes off or the home key leaves the app while the
 * lock is on in automatic mode (0), the app must be unlocked again; when the user comes back
 * (screen unlocked), the lock screen is shown. needLock is cleared by the lock screen, and by the
 * settings screen while a new pattern is set up.
 */
public class ScreenOrHomeReceiver extends BroadcastReceiver {

    public static boolean needLock = false;

    private static ScreenOrHomeReceiver registered;

    /** Registers the receiver once, on the application context. */
    public static synchronized void register(Context context) {
        if (registered != null) {
            return;
        }
        registered = new ScreenOrHomeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        Context app = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(registered, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(registered, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            needLock = lockEnabled(context);
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            if ("homekey".equals(intent.getStringExtra("reason"))) {
                needLock = lockEnabled(context);
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (needLock && lockEnabled(context)) {
                Intent lock = new Intent(context, LockPatternActivity.class);
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lock);
            }
        }
    }

    /** The lock is on, in automatic mode, and a pattern is stored. */
    private static boolean lockEnabled(Context context) {
        MyApplication app = MyApplication.getInstance();
        return app != null && app.settings.isGestureLockEnabled() && app.settings.getLockMode() == 0
                && new LockPatternStore(context).getPattern().length() > 0;
    }
}
