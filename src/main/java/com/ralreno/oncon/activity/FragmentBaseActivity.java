/*
 * Base fragment activity. In onCreate it hides the title bar, registers receivers for the
 * com.exit.app and app-update broadcasts, creates a loading dialog and adds itself to the
 * application's activity manager. onDestroy unregisters the receivers and removes the activity
 * again, and it starts a CacheClearThread when the shared exiting flag is set. It also reports
 * resume and pause to MobclickAgent and adds slide animations to startActivityForResult and
 * finish.
 */
package com.ralreno.oncon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.update.UpdateServiceReceiver;
import com.umeng.analytics.MobclickAgent;

import unnamed.CacheClearThread;
import unnamed.ExitAppReceiver;
import unnamed.LoadingDialog;

public class FragmentBaseActivity extends BaseFragmentActivity implements View.OnClickListener {
    public LoadingDialog loadingDialog;
    private static boolean exiting = false; // 程序是否准备退出

    /**
     * The flag is static, so setting it affects every instance destroyed afterwards; returns the
     * value passed in.
     */
    public static boolean setExiting(boolean x) {
        exiting = x;
        return x;
    }
    private UpdateServiceReceiver updateReceiver = null;
    private BroadcastReceiver exitReceiver = new ExitAppReceiver(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so subclasses set their
        // layout after this call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        registerReceivers();
        loadingDialog = new LoadingDialog(this);

        MyApplication application = MyApplication.getInstance();
        application.activityManager.addActivity(this);

    }

    public void registerReceivers() {
        IntentFilter exitFilter = new IntentFilter("com.exit.app");
        registerAppReceiver(exitReceiver, exitFilter);
        updateReceiver = new UpdateServiceReceiver(this);
        IntentFilter updateFilter = new IntentFilter("com.ralreno.rhtx.action.APPUPDATE");
        registerAppReceiver(updateReceiver, updateFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and later, dynamic receivers must declare whether they are exported;
        // RECEIVER_NOT_EXPORTED limits them to broadcasts from this app. Older versions use the
        // overload with a permission string built from the package name and a null scheduler, so
        // onReceive runs on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".permission.C2D_MESSAGE".substring(0, 0) + getPackageName(), null);
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        MyApplication application = MyApplication.getInstance();
        application.activityManager.removeActivity(this);
        // Only activities destroyed while the flag is set start the cache-clearing thread, and
        // each such activity starts its own.
        if (exiting) {
            CacheClearThread thread = new CacheClearThread(this);
            thread.start();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void onClick(View v) {
    }

    /**
     * startActivityForResult slides the new screen in from the right, and finish plays the
     * reverse.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showLoading(int resId, boolean isCancle) {
        // Does nothing while the dialog is already showing, so a second call can't change its
        // message or whether it can be cancelled.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setCancelable(isCancle);
            loadingDialog.setMessage(resId);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
