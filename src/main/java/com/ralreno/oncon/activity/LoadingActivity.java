package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.BroadcastHelper;
import unnamed.ContactManager;
import unnamed.GuideStateManager;
import unnamed.LoadingDelayThread;
import unnamed.LoadingHandler;
import unnamed.LoadingTimeoutThread;
import unnamed.StringUtils2;

/**
 * The launcher (splash). After an update it shows the user guide first, which comes back here.
 * An account that is still logged in with its password saved logs in again and opens the main
 * screen (LoadingHandler: 3 success, 5 restored offline, 1 failure with its message, then login);
 * a saved account that cannot log in by itself opens the login screen after a second
 * (LoadingTimeoutThread), and so does a first start without an account (LoadingDelayThread).
 */
public class LoadingActivity extends BaseActivity implements ContactManager.SyncListener {

    private static final int MESSAGE_LOGIN_FAIL = 1;
    private static final int MESSAGE_LOGIN_SUCCESS = 3;
    private static final int MESSAGE_LOGIN_NETERROR = 5;

    public LoadingHandler handler = new LoadingHandler(this);
    private ContactManager contactManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        GuideStateManager guide = GuideStateManager.getInstance();
        guide.checkVersion(AppConstants.versionName);
        if (guide.isGuideMode() && UserGuideActivity.guideDrawables != null
                && UserGuideActivity.guideDrawables.length > 0) {
            Intent intent = new Intent(this, UserGuideActivity.class);
            intent.putExtra(UserGuideActivity.EXTRA_TARGET, LoadingActivity.class.getName());
            startActivity(intent);
            finish();
            return;
        }

        AccountManager account = AccountManager.getCurrent();
        if (account == null || StringUtils2.isEmpty(account.getUsername())) {
            new LoadingDelayThread(this).start();
        } else if (StringUtils2.isEmpty(account.getPassword())
                || !MyApplication.getInstance().settings.isLoggedIn()) {
            new LoadingTimeoutThread(this).start();
        } else {
            contactManager = new ContactManager(this);
            contactManager.setListener(this);
            contactManager.login(account, false, 30000);
        }
    }

    @Override
    public void onLogined(String status, String msg, AccountManager accountInfo) {
        Message message = Message.obtain();
        if ("0".equals(status)) {
            message.what = MESSAGE_LOGIN_SUCCESS;
        } else if ("-1".equals(status)) {
            message.what = MESSAGE_LOGIN_NETERROR;
        } else {
            message.what = MESSAGE_LOGIN_FAIL;
            message.obj = msg;
        }
        handler.sendMessage(message);
    }

    @Override
    public void onCheckContactsed(String status, String sendnum, String filesize, String filedir) {
    }

    /** Opens the main screen, with the receivers and services a logged-in account needs. */
    public static void goToMain(LoadingActivity activity) {
        BroadcastHelper.registerReceivers(activity);
        BroadcastHelper.startLocationService();
        BroadcastHelper.startSyncService();
        BroadcastHelper.startKeepAlive();
        Intent intent = BroadcastHelper.createMainIntent(activity);
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
    }

    /** Opens the login screen; called from the helper threads too. */
    public static void goToLogin(final LoadingActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtras(activity.getIntent());
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contactManager != null) {
            contactManager.setListener(null);
        }
        handler.removeCallbacksAndMessages(null);
    }
}
