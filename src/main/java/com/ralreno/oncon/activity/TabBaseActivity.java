package com.ralreno.oncon.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import unnamed.TabExitAppReceiver;
import unnamed.TabCleanupThread;

/**
 * Base of the screens that host tabs (TabActivity): like BaseActivity it closes on the app's exit
 * broadcast (TabExitAppReceiver), and once the app is exiting, the last one destroyed releases the
 * app's state (TabCleanupThread).
 */
@SuppressWarnings("deprecation")
public class TabBaseActivity extends TabActivity {

    /** Set by the exit broadcast. */
    private static boolean appExit = false;

    private final TabExitAppReceiver exitReceiver = new TabExitAppReceiver(this);

    public static void setAppExit(boolean exit) {
        appExit = exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("com.exit.app");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
        if (appExit) {
            new TabCleanupThread(this).start();
        }
    }
}
